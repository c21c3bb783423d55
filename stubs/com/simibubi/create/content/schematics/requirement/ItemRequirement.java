// Stand-in for Create's com.simibubi.create.content.schematics.requirement.ItemRequirement: the items placing a block costs.
package com.simibubi.create.content.schematics.requirement;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ItemRequirement {
    public static final ItemRequirement NONE = new ItemRequirement(List.of());
    public static final ItemRequirement INVALID = new ItemRequirement(List.of());

    private final List<StackRequirement> requiredItems;

    public ItemRequirement(List<StackRequirement> requiredItems) {
        this.requiredItems = requiredItems;
    }

    /** Air costs nothing, a block without an item cannot be printed, any other consumes its item. */
    public static ItemRequirement of(BlockState state, @Nullable BlockEntity be) {
        if (state.m_60795_())
            return NONE;
        // Every block costs one of its own item in this stub, unlike Create, which has special
        // cases such as a double slab costing two.
        Item item = state.m_60734_().m_5456_();
        if (item == Items.f_41852_)
            return INVALID;
        return new ItemRequirement(List.of(new StackRequirement(new ItemStack(item), ItemUseType.CONSUME)));
    }

    public List<StackRequirement> getRequiredItems() {
        return requiredItems;
    }

    public enum ItemUseType {
        CONSUME
    }

    public static class StackRequirement {
        public final ItemStack stack;
        public final ItemUseType usage;

        public StackRequirement(ItemStack stack, ItemUseType usage) {
            this.stack = stack;
            this.usage = usage;
        }
    }
}

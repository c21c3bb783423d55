// Stand-in for AE2's appeng.api.stacks.AEItemKey: an item with its tag, without a count.
package appeng.api.stacks;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AEItemKey extends AEKey {
    private final Item item;
    @Nullable
    private final CompoundTag tag;

    private AEItemKey(Item item, @Nullable CompoundTag tag) {
        this.item = item;
        this.tag = tag;
    }

    /** Null for an empty stack. */
    @Nullable
    public static AEItemKey of(ItemStack stack) {
        if (stack.m_41619_())
            return null;
        CompoundTag tag = stack.m_41783_();
        return new AEItemKey(stack.m_41720_(), tag == null ? null : tag.m_6426_());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AEItemKey key && key.item == item && Objects.equals(key.tag, tag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(item, tag);
    }
}

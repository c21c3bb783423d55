// Stand-in for Forge 47's net.minecraftforge.items.ItemHandlerHelper: stacked insertion into an item handler.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /** Fills matching stacks first, then empty slots; returns the remainder. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.m_41619_()) return stack;
        for (int pass = stack.m_41741_() > 1 ? 0 : 1; pass < 2; pass++) {
            for (int i = 0; i < inventory.getSlots() && !stack.m_41619_(); i++) {
                ItemStack there = inventory.getStackInSlot(i);
                if (pass == 0 ? ItemStack.m_150942_(there, stack) && !there.m_41619_() : there.m_41619_())
                    stack = inventory.insertItem(i, stack, simulate);
            }
        }
        return stack;
    }
}

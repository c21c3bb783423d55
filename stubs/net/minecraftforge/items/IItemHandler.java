// Stand-in for Forge 47's net.minecraftforge.items.IItemHandler: a slotted item inventory with simulated and real moves.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * There is no isItemValid here, which Forge's IItemHandler declares.
 */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Returns what did not fit. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);
}

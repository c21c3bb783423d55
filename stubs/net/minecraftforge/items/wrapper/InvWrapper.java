// Stand-in for Forge 47's net.minecraftforge.items.wrapper.InvWrapper: a vanilla Container seen as an IItemHandler.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/**
 * Forge's InvWrapper also overrides isItemValid and offers getInv; this one does neither.
 */
public class InvWrapper implements IItemHandler {
    private final Container inv;

    public InvWrapper(Container inv) { this.inv = inv; }

    @Override public int getSlots() { return inv.m_6643_(); }

    @Override public ItemStack getStackInSlot(int slot) { return inv.m_8020_(slot); }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_() || !inv.m_7013_(slot, stack)) return stack;
        ItemStack there = inv.m_8020_(slot);
        if (!there.m_41619_() && !ItemStack.m_150942_(there, stack)) return stack;
        int room = Math.min(stack.m_41741_(), getSlotLimit(slot)) - there.m_41613_();
        int moved = Math.min(Math.max(room, 0), stack.m_41613_());
        if (moved == 0) return stack;
        if (!simulate) {
            inv.m_6836_(slot, stack.m_255036_(there.m_41613_() + moved));
            inv.m_6596_();
        }
        return moved == stack.m_41613_() ? ItemStack.f_41583_ : stack.m_255036_(stack.m_41613_() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack there = inv.m_8020_(slot);
        if (amount <= 0 || there.m_41619_()) return ItemStack.f_41583_;
        int taken = Math.min(amount, there.m_41613_());
        if (simulate) return there.m_255036_(taken);
        ItemStack out = inv.m_7407_(slot, taken);
        inv.m_6596_();
        return out;
    }

    @Override public int getSlotLimit(int slot) { return inv.m_6893_(); }
}

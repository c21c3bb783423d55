// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory: 36 main slots (0-8 hotbar), 4 armor, 1 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    private final NonNullList<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_), offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { f_35978_ = player; }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    public int m_6643_() { return 41; }
    public boolean m_7983_() { return java.util.stream.IntStream.range(0, 41).allMatch(i -> m_8020_(i).m_41619_()); }
    public ItemStack m_8020_(int slot) { return slot < 36 ? f_35974_.get(slot) : slot < 40 ? armor.get(slot - 36) : offhand.get(slot - 40); }

    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 36) f_35974_.set(slot, stack);
        else if (slot < 40) armor.set(slot - 36, stack);
        else offhand.set(slot - 40, stack);
    }

    public ItemStack m_7407_(int slot, int amount) { return m_8020_(slot).m_41619_() || amount <= 0 ? ItemStack.f_41583_ : m_8020_(slot).m_41620_(amount); }

    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    /**
     * Empty in this stub; Minecraft's inventory counts its changes here.
     */
    public void m_6596_() {}
    public boolean m_6542_(Player player) { return !f_35978_.m_213877_(); }

    public void m_6211_() {
        f_35974_.clear();
        armor.clear();
        offhand.clear();
    }

    /** Tops up stacks of the same item and tags (the selected slot first), then fills empty main slots; shrinks the argument and says whether all of it went in (creative players keep nothing back). */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Skips the offhand, which Minecraft's add tops up right after the selected slot.
        for (int pass = 0; pass < 2; pass++)
            for (int i = pass - 1; i < f_35974_.size() && !stack.m_41619_(); i++) {
                int slot = i < 0 ? f_35977_ : i;
                ItemStack held = f_35974_.get(slot);
                if (pass == 0 ? held.m_41619_() || !ItemStack.m_150942_(held, stack) : !held.m_41619_()) continue;
                int room = Math.min(stack.m_41741_(), m_6893_()) - held.m_41613_(), moved = Math.min(room, stack.m_41613_());
                if (moved <= 0) continue;
                if (held.m_41619_()) f_35974_.set(slot, stack.m_255036_(moved));
                else held.m_41769_(moved);
                stack.m_41774_(moved);
            }
        if (!stack.m_41619_() && f_35978_.m_150110_().f_35937_) stack.m_41764_(0);
        return stack.m_41619_();
    }

    public int m_36030_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++)
            if (!f_35974_.get(i).m_41619_() && ItemStack.m_150942_(stack, f_35974_.get(i))) return i;
        return -1;
    }
}

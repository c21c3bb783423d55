// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.AbstractContainerMenu: slots, data slots, clicks, quick-move merging and sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<Integer> sentData = new ArrayList<>();
    @Nullable private final MenuType<?> menuType;
    public final int f_38840_;
    /** Host: the client copy of this menu that broadcastChanges keeps in step (set when the player's screen opens). */
    @Nullable public AbstractContainerMenu remote;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    public abstract ItemStack m_7648_(Player player, int index);
    public abstract boolean m_6875_(Player player);
    public boolean m_6366_(Player player, int buttonId) { return false; }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    /** Copies changed slot stacks and data values (as the 16-bit packet does) to the remote copy. */
    public void m_38946_() {
        // With no remote copy nothing syncs here; the game sends slot and data packets to the
        // player and also syncs the carried stack.
        if (remote == null) return;
        for (int i = 0; i < f_38839_.size() && i < remote.f_38839_.size(); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_(), seen = remote.f_38839_.get(i).m_7993_();
            if (!ItemStack.m_150942_(stack, seen) || stack.m_41613_() != seen.m_41613_()) remote.f_38839_.get(i).m_5852_(stack.m_41777_());
        }
        // A data value goes out when it differs from the one this menu last sent (the first time always).
        for (int i = 0; i < dataSlots.size() && i < remote.dataSlots.size(); i++) {
            int value = (short) dataSlots.get(i).m_6501_();
            if (i == sentData.size()) sentData.add(null);
            if (!Integer.valueOf(value).equals(sentData.set(i, value))) remote.dataSlots.get(i).m_6422_(value);
        }
    }

    /** Vanilla merge: first tops up matching stacks, then fills the first empty slot that accepts it; walks backwards when reverse. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack held = slot.m_7993_();
                if (held.m_41619_() || !ItemStack.m_150942_(stack, held)) continue;
                int max = slot.m_5866_(held), total = held.m_41613_() + stack.m_41613_();
                if (total <= max) {
                    stack.m_41764_(0);
                    held.m_41764_(total);
                } else if (held.m_41613_() < max) {
                    stack.m_41774_(max - held.m_41613_());
                    held.m_41764_(max);
                } else continue;
                slot.m_6654_();
                moved = true;
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                slot.m_6654_();
                moved = true;
                break;
            }
        }
        return moved;
    }
}

/*
 * Container menu for an AutomatedCrossbow: slot 0 is the turret's slot, slots 1 to 27 the player's
 * main inventory and 28 to 36 the hotbar. The buffer constructor finds the turret by the entity id
 * it reads and delegates, so both constructors build the same slot list. Shift-click moves stacks
 * between these ranges.
 */
package jalbelio.devices;

import java.util.Objects;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class CrossbowMenu extends AbstractContainerMenu {
    public final AutomatedCrossbow turret;

    public CrossbowMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        // A wrong entity type fails the cast, and a missing entity fails requireNonNull, instead
        // of opening a menu with no turret.
        this(id, inventory, (AutomatedCrossbow) inventory.f_35978_.m_9236_().m_6815_(buffer.readInt()));
    }

    public CrossbowMenu(int id, Inventory inventory, AutomatedCrossbow turret) {
        super(Devices.CROSSBOW_MENU.get(), id);
        this.turret = Objects.requireNonNull(turret);
        m_38897_(new Slot(turret, 0, 80, 29) {
            @Override
            public boolean m_5857_(ItemStack stack) { return AutomatedCrossbow.accepts(stack); }
        });
        // Main rows use player slots 9 to 35 in 18-pixel steps; the hotbar uses slots 0 to 8 on
        // its own row.
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                m_38897_(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; ++col)
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
    }

    @Override
    public boolean m_6875_(Player player) { return turret.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Out-of-range indices or a failed m_6875_ check yield an empty stack, meaning nothing
        // moved.
        if (!m_6875_(player) || index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), old = stack.m_41777_();

        // Turret contents go to the player slots with the reverse flag set, and acceptable items
        // go to the turret. Other stacks swap between main inventory and hotbar; an unaccepted
        // stack at index 5 tries 28 to 36.
        if (index == 0) {
            if (!m_38903_(stack, 1, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (AutomatedCrossbow.accepts(stack)) {
            if (!m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        } else if (index < 28 ? !m_38903_(stack, 28, 37, false)
                : !m_38903_(stack, 1, 28, false)) {
            return ItemStack.f_41583_;
        }

        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        // An unchanged count returns empty to signal no transfer; otherwise the pre-move copy is
        // returned.
        if (stack.m_41613_() == old.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        return old;
    }
}

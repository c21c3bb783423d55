/*
 * Builds the container screen for one autocaster turret entity. Two one-item slots on the turret
 * come first: index 0 takes only wands and index 1 only batteries. Then come 27 main-inventory
 * slots at indices 2 to 28 and 9 hotbar slots at 29 to 37. Menu buttons flip target flags or the
 * enabled switch, and shift-clicks move stacks between these index ranges.
 */
package jalbelio.autocaster;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class AutocasterMenu extends AbstractContainerMenu {
    public final AutocasterEntity turret;

    /**
     * Network constructor: the buffer must begin with the turret's entity id, which is looked up
     * in the opening player's level.
     */
    public AutocasterMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, entity(inventory, buffer.readInt()));
    }

    /**
     * Fails with IllegalArgumentException when the id is unknown or names an entity that is not an
     * autocaster.
     */
    private static AutocasterEntity entity(Inventory inventory, int id) {
        if (inventory.f_35978_.m_9236_().m_6815_(id) instanceof AutocasterEntity turret)
            return turret;
        throw new IllegalArgumentException("Missing autocaster entity");
    }

    /**
     * Slots are added in the order the quick-move index ranges below rely on, so reordering them
     * breaks shift-clicking.
     */
    public AutocasterMenu(int id, Inventory inventory, AutocasterEntity turret) {
        super(Autocasters.MENU.get(), id);
        this.turret = turret;
        m_38897_(new Slot(turret, 0, 36, 29) {
            public boolean m_5857_(ItemStack stack) {
                return AutocasterFoci.acceptsWand(stack);
            }

            public int m_6641_() {
                return 1;
            }
        });
        m_38897_(new Slot(turret, 1, 65, 29) {
            public boolean m_5857_(ItemStack stack) {
                return AutocasterFoci.acceptsBattery(stack);
            }

            public int m_6641_() {
                return 1;
            }
        });
        // Main inventory slots start at inventory index 9, in 18-pixel cells; for example row 1,
        // column 2 maps to index 20, drawn at x 44, y 102.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
    }

    public boolean m_6875_(Player player) {
        return turret.m_6542_(player);
    }

    /**
     * Buttons 0 to 3 each XOR one bit of the target flags; for example button 2 flips the value 4.
     * Button 4 toggles the enabled state. Clicks from a player who does not have this menu open,
     * or who fails the validity check, are refused.
     */
    public boolean m_6366_(Player player, int button) {
        if (player.f_36096_ != this || !m_6875_(player) || button < 0 || button > 4)
            return false;
        if (button == 4)
            turret.setEnabled(!turret.enabled());
        else
            turret.setTargetFlags(turret.targetFlags() ^ 1 << button);
        return true;
    }

    /**
     * Routes a shift-clicked stack by its source index. Turret slots empty into the player slots,
     * filling from the end of the range. Wands and batteries go to their turret slot. Any other
     * item goes from main inventory to hotbar or back. Range ends are exclusive.
     */
    public ItemStack m_7648_(Player player, int index) {
        if (!m_6875_(player) || index < 0 || index >= f_38839_.size())
            return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_())
            return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), original = stack.m_41777_();
        if (index < 2) {
            if (!m_38903_(stack, 2, f_38839_.size(), true))
                return ItemStack.f_41583_;
        } else if (AutocasterFoci.acceptsWand(stack)) {
            if (!m_38903_(stack, 0, 1, false))
                return ItemStack.f_41583_;
        } else if (AutocasterFoci.acceptsBattery(stack)) {
            if (!m_38903_(stack, 1, 2, false))
                return ItemStack.f_41583_;
        } else if (index < 29) {
            if (!m_38903_(stack, 29, 38, false))
                return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 2, 29, false)) {
            return ItemStack.f_41583_;
        }
        // The moved-from stack was changed in place, so the slot is emptied or marked changed to
        // keep it in sync.
        if (stack.m_41619_())
            slot.m_5852_(ItemStack.f_41583_);
        else
            slot.m_6654_();
        // Returning empty when nothing moved tells the caller to stop repeating the transfer.
        if (stack.m_41613_() == original.m_41613_())
            return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        return original;
    }
}

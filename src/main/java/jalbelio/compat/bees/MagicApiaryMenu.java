/*
 * Forestry tile container for a magic apiary: helper-added bee housing slots plus two synced
 * integers. On the server, the data slots read the bee progress percent and the apiary's boost
 * flags. On the receiving side, their setters store those values in the public progress and boosts
 * fields. fromNetwork rebuilds the menu from a block position in the buffer.
 */
package jalbelio.compat.bees;

import forestry.apiculture.gui.ContainerBeeHelper;
import forestry.core.gui.ContainerTile;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class MagicApiaryMenu extends ContainerTile<MagicApiary> {
    /**
     * Written only by the data slot setters, so they stay at 0 until the first sync arrives.
     */
    public int progress, boosts;

    public MagicApiaryMenu(int id, Inventory inventory, MagicApiary apiary) {
        super(id, BeeAuraContent.APIARY_MENU.get(), inventory, apiary, 8, 110);
        ContainerBeeHelper.addSlots(this, apiary, true);
        apiary.getBeekeepingLogic().clearCachedValues();
        m_38895_(new DataSlot() {
            public int m_6501_() {
                return apiary.getBeekeepingLogic().getBeeProgressPercent();
            }

            public void m_6422_(int value) {
                progress = value;
            }
        });
        m_38895_(new DataSlot() {
            public int m_6501_() {
                return apiary.boostFlags();
            }

            public void m_6422_(int value) {
                boosts = value;
            }
        });
    }

    /**
     * Throws IllegalStateException when the position read from the buffer holds no magic apiary.
     */
    public static MagicApiaryMenu fromNetwork(int id, Inventory inventory, FriendlyByteBuf buffer) {
        BlockEntity tile = inventory.f_35978_.m_9236_().m_7702_(buffer.m_130135_());
        if (tile instanceof MagicApiary apiary) return new MagicApiaryMenu(id, inventory, apiary);
        throw new IllegalStateException("Missing magic apiary for menu");
    }
}

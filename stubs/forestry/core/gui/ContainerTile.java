// Stand-in for Forestry's forestry.core.gui.ContainerTile: a menu over a block entity, the player's inventory first, with shift-click between the two.
package forestry.core.gui;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class ContainerTile<T extends BlockEntity> extends AbstractContainerMenu {
    private static final int PLAYER_SLOTS = 36;
    protected final T tile;

    /** Adds the 27 main slots at (xInv, yInv), then the hotbar 58 pixels lower. */
    protected ContainerTile(int windowId, MenuType<?> type, Inventory playerInventory, T tile, int xInv, int yInv) {
        super(type, windowId);
        this.tile = tile;
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                m_38897_(new Slot(playerInventory, 9 + row * 9 + column, xInv + column * 18, yInv + row * 18));
        for (int column = 0; column < 9; column++)
            m_38897_(new Slot(playerInventory, column, xInv + column * 18, yInv + 58));
    }

    public Slot addSlot(Slot slot) {
        return m_38897_(slot);
    }

    @Override
    public final boolean m_6875_(Player player) {
        return Container.m_272074_(tile, player);
    }

    /** Player slots move into the tile's slots, the tile's slots back into the player's. */
    @Override
    public final ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_())
            return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), original = stack.m_41777_();
        boolean moved = index < PLAYER_SLOTS ? m_38903_(stack, PLAYER_SLOTS, f_38839_.size(), false)
                : m_38903_(stack, 0, PLAYER_SLOTS, true);
        if (!moved)
            return ItemStack.f_41583_;
        if (stack.m_41619_())
            slot.m_5852_(ItemStack.f_41583_);
        else
            slot.m_6654_();
        return original;
    }
}

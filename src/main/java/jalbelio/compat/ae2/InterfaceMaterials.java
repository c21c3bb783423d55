/*
 * Connects block entities to AE2 interfaces, resolving either an interface block entity or an
 * interface part on the given face of a part host. unmarked reports whether such an interface has
 * no configured keys. extract pulls a material from the interface's grid storage with energy-paid
 * extraction, acting as the player. It returns the amount taken, or 0 when there is no interface
 * or its node is absent or inactive.
 */
package jalbelio.compat.ae2;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.security.IActionSource;
import appeng.api.parts.IPartHost;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.StorageHelper;
import appeng.helpers.InterfaceLogicHost;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class InterfaceMaterials {
    /**
     * A whole-block interface wins; otherwise only the part on the queried face counts, and null
     * means no interface.
     */
    private static InterfaceLogicHost host(BlockEntity be, Direction face) {
        if (be instanceof InterfaceLogicHost host)
            return host;
        if (be instanceof IPartHost parts && parts.getPart(face) instanceof InterfaceLogicHost host)
            return host;
        return null;
    }

    public static boolean unmarked(BlockEntity be, Direction face) {
        var host = host(be, face);
        // False when no interface is found, so a missing host never reads as unmarked.
        return host != null && host.getInterfaceLogic().getConfig().keySet().isEmpty();
    }

    /**
     * When simulate is true, only the available amount is reported and nothing is removed. The
     * long result is narrowed to int.
     */
    public static int extract(BlockEntity be, Direction face, ServerPlayer player, ItemStack material, int amount, boolean simulate) {
        var host = host(be, face);
        if (host == null)
            return 0;
        IGridNode node = host.getInterfaceLogic().getActionableNode();
        if (node == null || !node.isActive())
            return 0;
        IGrid grid = node.getGrid();
        return (int) StorageHelper.poweredExtraction(grid.getEnergyService(), grid.getStorageService().getInventory(),
                AEItemKey.of(material), amount, IActionSource.ofPlayer(player),
                simulate ? Actionable.SIMULATE : Actionable.MODULATE);
    }
}

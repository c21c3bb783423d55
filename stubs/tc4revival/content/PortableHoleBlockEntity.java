// Stand-in for the host mod's tc4revival.content.PortableHoleBlockEntity: the host's temporary rifts are not rebuilt, so open does nothing.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public final class PortableHoleBlockEntity {
    public static void open(ServerPlayer player, BlockPos pos, int side3d, int depth, int durationTicks) {}
}

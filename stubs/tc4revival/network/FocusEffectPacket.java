// Stand-in for the host mod's tc4revival.network.FocusEffectPacket: client-only visual effects, not rebuilt; the senders do nothing.
package tc4revival.network;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public final class FocusEffectPacket {
    public static void nodeZap(ServerLevel level, Vec3 from, Vec3 to) {}

    public static void blockSparkle(ServerLevel level, BlockPos pos, int rgb) {}
}

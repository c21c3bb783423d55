// Stand-in for the host mod's tc4revival.content.PortableHoleBlockEntity: a rift hollows the blocks behind a face for a while, then puts them back
// (it subscribes itself to the Forge bus's LevelTickEvent).
package tc4revival.content;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PortableHoleBlockEntity {
    private record Hole(ServerLevel level, BlockPos pos, BlockState state, long until) {}

    private static final List<Hole> OPEN = new ArrayList<>();

    static {
        MinecraftForge.EVENT_BUS.register(PortableHoleBlockEntity.class);
    }

    /** Opens depth blocks from pos away from the face side3d; air is passed, a block entity or an unbreakable block stops it. */
    public static synchronized void open(ServerPlayer player, BlockPos pos, int side3d, int depth, int durationTicks) {
        ServerLevel level = player.m_284548_();
        Direction into = Direction.values()[side3d].m_122424_();
        for (int i = 0; i < depth; i++, pos = pos.m_121945_(into)) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) continue;
            if (state.m_155947_() || state.m_60800_(level, pos) < 0) return;
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            OPEN.add(new Hole(level, pos, state, level.m_46467_() + durationTicks));
        }
    }

    /** A closing hole puts its block back, unless something else was put there meanwhile. */
    @SubscribeEvent
    public static synchronized void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        OPEN.removeIf(hole -> {
            if (hole.level != event.level || hole.until > hole.level.m_46467_()) return false;
            if (hole.level.m_46859_(hole.pos)) hole.level.m_7731_(hole.pos, hole.state, 3);
            return true;
        });
    }
}

// Stand-in for the host mod's tc4revival.content.EssentiaSources: finds essentia for a requester among the sources in front of it.
package tc4revival.content;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

import tc4revival.aspect.Aspect;

public final class EssentiaSources {
    /**
     * Drains one unit of aspect (unless simulate) from the nearest source within range that lies
     * ahead of face or level with it; returns that source's position.
     */
    public static Optional<BlockPos> drain(BlockEntity requester, Aspect aspect, Direction face, int range, boolean simulate) {
        BlockPos from = requester.m_58899_();
        for (BlockEntity be : VisNetwork.near(requester.m_58904_(), from, range)) {
            BlockPos at = be.m_58899_();
            int ahead = (at.m_123341_() - from.m_123341_()) * face.m_122429_() + (at.m_123342_() - from.m_123342_()) * face.m_122430_()
                + (at.m_123343_() - from.m_123343_()) * face.m_122431_();
            if (be == requester || ahead < 0 || !(be instanceof EssentiaSource source)) continue;
            if (simulate ? source.containerContains(aspect) > 0 : source.takeFromContainer(aspect, 1)) return Optional.of(at);
        }
        return Optional.empty();
    }
}

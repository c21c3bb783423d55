// Stand-in for the host mod's tc4revival.content.VisNetwork: draws vis from the aura nodes around a position.
package tc4revival.content;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import tc4revival.aspect.Aspect;

import thaumcraft.api.nodes.VisStorageNode;

public final class VisNetwork {
    public static final int RANGE = 8;

    /** Drains up to amount from the nodes within RANGE, nearest first; returns what was drained. */
    public static int drain(Level level, BlockPos pos, Aspect aspect, int amount) {
        int drained = 0;
        for (BlockEntity be : near(level, pos, RANGE)) {
            if (drained >= amount) break;
            if (be instanceof VisStorageNode node) {
                int take = Math.min(amount - drained, node.aspects().amount(aspect));
                if (take > 0 && node.take(aspect, take)) {
                    drained += take;
                    node.sync();
                }
            }
        }
        return drained;
    }

    /** Block entities of loaded chunks within range on every axis, nearest first. */
    static List<BlockEntity> near(Level level, BlockPos pos, int range) {
        List<BlockEntity> out = new ArrayList<>();
        for (int x = (pos.m_123341_() - range) >> 4; x <= (pos.m_123341_() + range) >> 4; x++)
            for (int z = (pos.m_123343_() - range) >> 4; z <= (pos.m_123343_() + range) >> 4; z++) {
                var chunk = level.m_7726_().m_7131_(x, z);
                if (chunk == null) continue;
                for (BlockEntity be : chunk.m_62954_().values()) {
                    BlockPos at = be.m_58899_();
                    if (Math.abs(at.m_123341_() - pos.m_123341_()) <= range && Math.abs(at.m_123342_() - pos.m_123342_()) <= range
                        && Math.abs(at.m_123343_() - pos.m_123343_()) <= range) out.add(be);
                }
            }
        out.sort(Comparator.comparingDouble(be -> be.m_58899_().m_123331_(pos)));
        return out;
    }
}

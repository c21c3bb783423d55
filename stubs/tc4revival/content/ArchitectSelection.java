// Stand-in for the host mod's tc4revival.content.ArchitectSelection: flood fill of connected positions inside an area.
package tc4revival.content;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class ArchitectSelection {
    /**
     * Positions connected to origin (through faces, or also edges and corners when diagonal) within
     * x, y and z of it on each axis, each passing filter; origin first. The list is mutable.
     */
    public static List<BlockPos> collect(BlockPos origin, Direction face, int x, int y, int z, boolean diagonal, Predicate<BlockPos> filter) {
        List<BlockPos> out = new ArrayList<>();
        if (!filter.test(origin)) return out;
        HashSet<BlockPos> seen = new HashSet<>(List.of(origin));
        ArrayDeque<BlockPos> open = new ArrayDeque<>(List.of(origin));
        while (!open.isEmpty()) {
            BlockPos pos = open.poll();
            out.add(pos);
            for (int dx = -1; dx <= 1; dx++) for (int dy = -1; dy <= 1; dy++) for (int dz = -1; dz <= 1; dz++) {
                int steps = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                if (steps == 0 || steps > 1 && !diagonal) continue;
                BlockPos next = pos.m_7918_(dx, dy, dz);
                if (Math.abs(next.m_123341_() - origin.m_123341_()) > x || Math.abs(next.m_123342_() - origin.m_123342_()) > y
                    || Math.abs(next.m_123343_() - origin.m_123343_()) > z || !seen.add(next) || !filter.test(next)) continue;
                open.add(next);
            }
        }
        return out;
    }
}

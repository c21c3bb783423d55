// Stand-in for the host mod's thaumcraft.api.wands.placement.PlacementShapes: the positions a placing focus's shape covers at a hit.
package thaumcraft.api.wands.placement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class PlacementShapes {
    /**
     * From the block in front of the hit face: PLANE is a square across the face, LINE runs out
     * along the face normal, CUBE is the square stacked outwards. The half width is (size +
     * enlarge) * sizeMultiplier, rounded; a line or stack is twice that plus one long. The blocks
     * the player stands in are left out, as are positions failing filter; nearest first.
     */
    public static List<BlockPos> select(ItemStack wand, String settingsKey, Level level, BlockHitResult hit, Vec3 playerPos,
        int enlarge, double sizeMultiplier, Predicate<BlockPos> filter) {
        Direction face = hit.m_82434_();
        BlockPos origin = hit.m_82425_().m_121945_(face);
        int half = (int) Math.round((PlacementSettings.size(wand, settingsKey) + enlarge) * sizeMultiplier);
        PlacementSettings.Mode mode = PlacementSettings.mode(wand, settingsKey);
        int across = mode == PlacementSettings.Mode.LINE ? 0 : half, out = mode == PlacementSettings.Mode.PLANE ? 0 : 2 * half;
        BlockPos feet = BlockPos.m_274446_(playerPos);
        List<BlockPos> result = new ArrayList<>();
        for (int a = -across; a <= across; a++) for (int b = -across; b <= across; b++) for (int k = 0; k <= out; k++) {
            int[] d = new int[3];
            int n = face.m_122434_().ordinal();
            d[n] = k * (face.m_122429_() + face.m_122430_() + face.m_122431_());
            d[(n + 1) % 3] = a;
            d[(n + 2) % 3] = b;
            BlockPos pos = origin.m_7918_(d[0], d[1], d[2]);
            if (!pos.equals(feet) && !pos.equals(feet.m_7494_()) && filter.test(pos)) result.add(pos);
        }
        result.sort(Comparator.comparingDouble(pos -> pos.m_123331_(origin)));
        return result;
    }
}

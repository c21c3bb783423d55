// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.VoxelShape: a block-local shape kept as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

    public boolean m_83281_() { return boxes.isEmpty(); }
    public List<AABB> m_83299_() { return boxes; }

    /** Traces from-to against this shape placed at pos: the nearest face hit, or null. */
    @Nullable
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 corner = Vec3.m_82528_(pos), delta = to.m_82546_(from);
        // Minecraft returns null below a squared length of 1.0E-7.
        if (delta.m_82526_(delta) < 1.0E-14) return null;
        // Tests whether from itself lies in a box. Minecraft instead tests a point moved 0.001 of
        // the way along the ray, and reports that point as the hit location.
        for (AABB box : boxes)
            if (box.m_82386_(corner.f_82479_, corner.f_82480_, corner.f_82481_).m_82390_(from))
                return new BlockHitResult(from, nearest(delta).m_122424_(), pos, true);
        BlockHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (AABB local : boxes) {
            AABB box = local.m_82386_(corner.f_82479_, corner.f_82480_, corner.f_82481_);
            Vec3 hit = box.m_82371_(from, to).orElse(null);
            if (hit == null || hit.m_82557_(from) >= bestDistance) continue;
            bestDistance = hit.m_82557_(from);
            best = new BlockHitResult(hit, face(box, from, delta), pos, false);
        }
        return best;
    }

    private static Direction face(AABB box, Vec3 from, Vec3 delta) {
        double[] min = { box.f_82288_, box.f_82289_, box.f_82290_ }, max = { box.f_82291_, box.f_82292_, box.f_82293_ };
        double[] start = { from.f_82479_, from.f_82480_, from.f_82481_ }, d = { delta.f_82479_, delta.f_82480_, delta.f_82481_ };
        Direction[] low = { Direction.WEST, Direction.DOWN, Direction.NORTH }, high = { Direction.EAST, Direction.UP, Direction.SOUTH };
        Direction side = Direction.UP;
        double enter = -Double.MAX_VALUE;
        for (int axis = 0; axis < 3; axis++) {
            if (d[axis] == 0) continue;
            double t = ((d[axis] > 0 ? min[axis] : max[axis]) - start[axis]) / d[axis];
            if (t > enter) { enter = t; side = d[axis] > 0 ? low[axis] : high[axis]; }
        }
        return side;
    }

    /** The direction closest to the vector. */
    public static Direction nearest(Vec3 v) {
        Direction best = Direction.NORTH;
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            double dot = v.f_82479_ * d.m_122429_() + v.f_82480_ * d.m_122430_() + v.f_82481_ * d.m_122431_();
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }
}

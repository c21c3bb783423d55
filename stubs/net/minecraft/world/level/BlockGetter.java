// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockGetter: read access to blocks, with the block ray trace.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /** Walks the blocks along the segment in order and returns the first block or fluid shape hit, else a miss at the end. */
    default BlockHitResult m_45547_(ClipContext context) {
        // A segment whose ends are equal still tests the block it starts in here, while the game's
        // traversal returns the miss at once when from equals to.
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        double[] start = { from.f_82479_, from.f_82480_, from.f_82481_ }, end = { to.f_82479_, to.f_82480_, to.f_82481_ };
        int[] cell = new int[3], last = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            cell[axis] = (int) Math.floor(start[axis]);
            last[axis] = (int) Math.floor(end[axis]);
            double d = end[axis] - start[axis];
            step[axis] = d > 0 ? 1 : d < 0 ? -1 : 0;
            delta[axis] = step[axis] == 0 ? Double.MAX_VALUE : 1 / Math.abs(d);
            double fraction = start[axis] - cell[axis];
            next[axis] = step[axis] == 0 ? Double.MAX_VALUE : delta[axis] * (step[axis] > 0 ? 1 - fraction : fraction);
        }
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockHitResult block = context.m_45694_(m_8055_(pos), this, pos).m_83220_(from, to, pos);
            BlockHitResult fluid = context.m_45698_(m_6425_(pos), this, pos).m_83220_(from, to, pos);
            if (block != null || fluid != null)
                return fluid == null || block != null && block.m_82450_().m_82557_(from) <= fluid.m_82450_().m_82557_(from) ? block : fluid;
            if (cell[0] == last[0] && cell[1] == last[1] && cell[2] == last[2]) break;
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1) break;
            cell[axis] += step[axis];
            next[axis] += delta[axis];
        }
        return BlockHitResult.miss(to, VoxelShape.nearest(from.m_82546_(to)), BlockPos.m_274446_(to));
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelAccessor: read and write access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    void m_186460_(BlockPos pos, Block block, int delay);

    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}

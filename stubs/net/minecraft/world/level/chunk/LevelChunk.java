// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.LevelChunk: a loaded column holding its non-air block states and block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    /** Host storage: the non-air states set in this column (Level keeps them in step with the block entities). */
    public final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public Map<BlockPos, BlockEntity> m_62954_() { return blockEntities; }
}

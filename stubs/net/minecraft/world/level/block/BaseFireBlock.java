// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.BaseFireBlock: fire, which stands on top of a full block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BaseFireBlock extends Block {
    public BaseFireBlock(Properties properties) { super(properties); }

    /**
     * Always default fire here; Minecraft picks soul fire over soul-fire bases and shapes fire by
     * its neighbours.
     */
    public static BlockState m_49245_(BlockGetter level, BlockPos pos) { return Blocks.f_50083_.m_49966_(); }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return m_49796_(0, 0, 0, 16, 1, 16); }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60651_(level, below, CollisionContext.m_82749_()) == Shapes.m_83144_();
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState: the fluid in a block space (empty or a source).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid m_76152_() { return fluid; }
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
    public boolean m_76170_() { return !m_76178_(); }

    /**
     * Always 8/9 tall here; the real shape reaches full height when the same fluid is above.
     */
    public VoxelShape m_76183_(BlockGetter level, BlockPos pos) { return m_76178_() ? Shapes.m_83040_() : Shapes.m_83048_(0, 0, 0, 1, 8 / 9.0, 1); }

    /** The block this fluid stands as on its own. */
    public BlockState m_76188_() { return (fluid == Fluids.f_76193_ ? Blocks.f_49990_ : Blocks.f_50016_).m_49966_(); }
}

// Part of the host-mod stand-in: the plain block behind the host's jar and aura node, creating their block entity.
package tc4revival.content;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class DeviceBlock extends BaseEntityBlock {
    private final BiFunction<BlockPos, BlockState, BlockEntity> factory;

    public DeviceBlock(BiFunction<BlockPos, BlockState, BlockEntity> factory) {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(1.0f).m_60955_());
        this.factory = factory;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return factory.apply(pos, state); }
}

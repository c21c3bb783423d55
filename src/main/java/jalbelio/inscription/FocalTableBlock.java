/*
 * Block for the focal table: it creates a FocalTable, attaches its ticker on the server only,
 * opens its menu on use and drops its contents when replaced by a different block. Using it does
 * nothing while the RESTORATION feature group is disabled.
 */
package jalbelio.inscription;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import jalbelio.FutureFeatures;

public class FocalTableBlock extends BaseEntityBlock {

    public FocalTableBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 10).m_60918_(SoundType.f_56742_).m_60955_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FocalTable(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so the countdown and finishing run only on the server.
        return level.f_46443_ ? null
                : m_152132_(type, FocalArts.TILE.get(),
                (tickLevel, tickPos, tickState, tile) -> FocalTable.tick(tickLevel, tickPos, tickState, tile));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!FutureFeatures.Group.RESTORATION.enabled()) {
            return InteractionResult.PASS;
        }
        // Writes the position and then the research mask; FocalMenu's buffer constructor reads
        // them in that order, so both must change together.
        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof FocalTable table) {
            NetworkHooks.openScreen(serverPlayer, table, buf -> {
                buf.m_130064_(pos);
                buf.writeInt(FocalMenu.known(serverPlayer));
            });
        }
        // Reached on both sides, with the result chosen by whether this is the client.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Contents drop only when the block type changes, not when the same block merely changes
        // state.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof FocalTable table) {
            Containers.m_19002_(level, pos, table);
        }
        super.m_6810_(state, level, pos, next, moving);
    }
}

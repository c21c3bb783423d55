/*
 * Alchemical furnace block entity with two tiers, chosen once from the block state when the entity
 * is created. The overrides scale capacity, speed, export interval and yield by tier, and tick
 * adds an occasional damaging zap from the void metal tier. The nested Device block adds a
 * horizontal facing and lit-state particles, and creates a RestoredSmelter for its position; its
 * ticker runs tick on the server only.
 */
package jalbelio.expansion;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;
import tc4revival.content.AlchemyFurnaceBlock;
import tc4revival.content.AlchemyFurnaceBlockEntity;
import tc4revival.network.FocusEffectPacket;

import jalbelio.FutureFeatures;

/// Restored alchemical furnace in an iron and a void metal tier, built on
/// [tc4revival.content.AlchemyFurnaceBlockEntity].
public class RestoredSmelter extends AlchemyFurnaceBlockEntity {
    private final boolean voidMetal;

    public RestoredSmelter(BlockPos pos, BlockState state) {
        super(RestoredContent.SMELTER_ENTITY.get(), pos, state);
        // True only when the state belongs to VOID_SMELTER; any other block gives the iron tier.
        voidMetal = state.m_60713_(RestoredContent.VOID_SMELTER.get());
    }

    public int capacity() {
        return voidMetal ? 400 : 200;
    }

    @Override
    protected double smeltingSpeed() {
        return voidMetal ? 2.0 : 4.0;
    }

    @Override
    public int exportInterval() {
        // Divides the base interval by 2 for void metal and by 4 for iron, so 10 becomes 5 or 2;
        // the floor of 1 keeps a small base such as 3 on iron from reaching 0.
        return Math.max(1, super.exportInterval() / (voidMetal ? 2 : 4));
    }

    @Override
    public int alembicLimit() {
        return 10;
    }

    /// The iron tier keeps 90% of each aspect, rounding the fraction up at random; void metal keeps everything.
    @Override
    protected AspectAmounts smeltedYield(AspectAmounts input) {
        if (voidMetal) return input;
        AspectAmounts output = new AspectAmounts();
        for (Aspect aspect : input.aspects()) {
            int n = input.amount(aspect);
            // For n = 7, whole is 6 and the 0.3 remainder adds 1 with that chance, since the
            // random float lies in [0, 1). For n = 1 the result is 0 plus 1 with a 90% chance, and
            // a zero total adds nothing.
            int whole = (int) (n * 0.9);
            int extra = f_58857_.f_46441_.m_188501_() < n * 0.9 - whole ? 1 : 0;
            if (whole + extra > 0) output.add(aspect, whole + extra);
        }
        return output;
    }

    /// While burning, the void metal tier now and then zaps a nearby player.
    @Override
    public void tick() {
        // With the group disabled the base tick is skipped too, so the furnace does nothing at
        // all.
        if (!FutureFeatures.Group.RESTORATION.enabled()) return;
        super.tick();
        // Besides burning, data slot 0 being positive and a server level, the zap needs a game
        // tick divisible by 20 and then a 1 in 20 roll, so it comes about once every 400 ticks.
        if (voidMetal && burning() && data.m_6413_(0) > 0
            && f_58857_ instanceof ServerLevel server
            && f_58857_.m_46467_() % 20L == 0L && f_58857_.f_46441_.m_188503_(20) == 0) {
            // Candidates are server players inside the block's box grown by 8 in each direction,
            // minus spectators and those with the checked ability flag.
            List<ServerPlayer> targets = f_58857_.m_6443_(ServerPlayer.class, new AABB(f_58858_).m_82400_(8),
                player -> !player.m_5833_() && !player.m_150110_().f_35937_);
            if (!targets.isEmpty()) {
                // One candidate is picked uniformly at random.
                ServerPlayer target = targets.get(f_58857_.f_46441_.m_188503_(targets.size()));
                FocusEffectPacket.nodeZap(server, Vec3.m_82512_(f_58858_), target.m_146892_());
                // Damage is 4 plus 0 to 3, so 4 to 7.
                target.m_6469_(f_58857_.m_269111_().m_269425_(), 4 + f_58857_.f_46441_.m_188503_(4));
            }
        }
    }

    @Override
    public Component m_5446_() {
        // Uses the block's own description id, so each tier shows its own name.
        return Component.m_237115_(m_58900_().m_60734_().m_7705_());
    }

    public static class Device extends AlchemyFurnaceBlock {
        private static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

        public Device() {
            // Facing defaults to north until placement sets it.
            m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            super.m_7926_(builder);
            builder.m_61104_(FACING);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            // Faces opposite the placer's horizontal direction, that is, toward the player.
            return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
        }

        @Override
        public BlockState m_6843_(BlockState state, Rotation rotation) {
            return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
        }

        @Override
        public BlockState m_6943_(BlockState state, Mirror mirror) {
            // Mirroring is applied as the rotation that the mirror maps the current facing to.
            return m_6843_(state, mirror.m_54846_(state.m_61143_(FACING)));
        }

        @Override
        public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
            if (!state.m_61143_(LIT)) return;
            Direction front = state.m_61143_(FACING);
            double lateral = random.m_188500_() * 0.5 - 0.25;
            // Particles sit 0.52 out from the centre on the front face, shifted up to 0.25
            // sideways; facing east this gives x + 1.02 and z + 0.5 minus the offset. The height
            // falls between 0.2 and 0.5125 above the block.
            double x = pos.m_123341_() + 0.5 + front.m_122429_() * 0.52 + front.m_122431_() * lateral;
            double z = pos.m_123343_() + 0.5 + front.m_122431_() * 0.52 - front.m_122429_() * lateral;
            double y = pos.m_123342_() + 0.2 + random.m_188500_() * 5.0 / 16.0;
            level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123744_, x, y, z, 0, 0, 0);
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new RestoredSmelter(pos, state);
        }

        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
            // No ticker on the client. The cast assumes every SMELTER_ENTITY entity is a
            // RestoredSmelter.
            return level.f_46443_ ? null : m_152132_(type, RestoredContent.SMELTER_ENTITY.get(),
                (world, pos, blockState, entity) -> ((RestoredSmelter) entity).tick());
        }
    }
}

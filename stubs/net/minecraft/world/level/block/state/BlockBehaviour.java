// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour: a block's properties and the behaviour blocks override.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { f_60439_ = properties; }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return f_60439_.air ? Shapes.m_83040_() : Shapes.m_83144_(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    public BlockState m_7417_(BlockState state, Direction side, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) { return state; }
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) {}
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) { return false; }
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }

    /** The block entity goes when the block itself is replaced. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(next.m_60734_())) level.m_46747_(pos);
    }

    /** Stands in for the loot table: the block's own item, if it has one. */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        ItemStack stack = new ItemStack(state.m_60734_());
        return stack.m_41619_() ? List.of() : List.of(stack);
    }

    public static class Properties {
        float destroyTime;
        SoundType soundType = SoundType.f_56742_;
        boolean canOcclude = true, hasCollision = true, randomTicks, air, replaceable;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties m_284310_() { return new Properties(); }

        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.f_60439_, copy = new Properties();
            copy.destroyTime = from.destroyTime;
            copy.soundType = from.soundType;
            copy.canOcclude = from.canOcclude;
            copy.hasCollision = from.hasCollision;
            copy.randomTicks = from.randomTicks;
            copy.air = from.air;
            copy.replaceable = from.replaceable;
            copy.lightEmission = from.lightEmission;
            return copy;
        }

        /**
         * The explosion resistance is dropped here, whereas Minecraft stores it on the properties.
         */
        public Properties m_60913_(float destroyTime, float explosionResistance) { this.destroyTime = destroyTime; return this; }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60918_(SoundType soundType) { this.soundType = soundType; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60977_() { randomTicks = true; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }
        /** air(): no shape, replaceable, counts as empty. */
        public Properties air() { air = true; return replaceable().m_60910_(); }
        public Properties replaceable() { replaceable = true; return this; }
    }
}

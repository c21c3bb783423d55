// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState: a block with property values; queries go to its block.
package net.minecraft.world.level.block.state;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { super(block, values); }

    private BlockBehaviour.Properties properties() { return f_61112_.f_60439_; }

    public Block m_60734_() { return f_61112_; }
    public boolean m_60713_(Block block) { return f_61112_ == block; }
    public boolean m_204336_(TagKey<Block> tag) { return f_61112_.tags.contains(tag); }
    public boolean m_60795_() { return properties().air; }
    public boolean m_155947_() { return f_61112_ instanceof EntityBlock; }
    public boolean m_247087_() { return properties().replaceable; }
    /**
     * Ignores the context in this stub; the real check also refuses the placement when the held
     * item is this block's own item.
     */
    public boolean m_60629_(BlockPlaceContext context) { return m_247087_(); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return properties().destroyTime; }
    public FluidState m_60819_() { return f_61112_.m_5888_(this); }
    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) { return f_61112_.m_5940_(this, level, pos, context); }
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) { return f_61112_.m_5939_(this, level, pos, context); }

    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        // Compares shape identity, so a unit-cube shape made with Shapes.m_83048_ counts as not
        // full in this stub; the real class compares the shape's contents.
        return properties().canOcclude && m_60651_(level, pos, CollisionContext.m_82749_()) == Shapes.m_83144_();
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) { return f_61112_.m_7898_(this, level, pos); }
    public BlockState m_60715_(Mirror mirror) { return f_61112_.m_6943_(this, mirror); }
    public BlockState m_60717_(Rotation rotation) { return f_61112_.m_6843_(this, rotation); }
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { return f_61112_.m_6227_(this, level, hit.m_82425_(), player, hand, hit); }
    public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) { f_61112_.m_213898_(this, level, pos, random); }
    public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) { f_61112_.m_213897_(this, level, pos, random); }
    public boolean m_60677_(Level level, BlockPos pos, int id, int param) { return f_61112_.m_8133_(this, level, pos, id, param); }
    public void m_60753_(Level level, BlockPos pos, BlockState next, boolean moving) { f_61112_.m_6810_(this, level, pos, next, moving); }
    public void m_60690_(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moving) { f_61112_.m_6861_(this, level, pos, from, fromPos, moving); }

    public BlockState m_60728_(Direction side, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return f_61112_.m_7417_(this, side, neighbour, level, pos, neighbourPos);
    }

    public SoundType getSoundType(LevelReader level, BlockPos pos, @Nullable Entity entity) { return properties().soundType; }
    public ItemStack getCloneItemStack(HitResult target, BlockGetter level, BlockPos pos, Player player) { return f_61112_.m_7397_(level, pos, this); }
    /**
     * Always 0 in this stub, whatever the arguments; the real Forge method asks the block, so ores
     * and similar blocks can drop experience.
     */
    public int getExpDrop(LevelReader level, RandomSource random, BlockPos pos, int fortune, int silkTouch) { return 0; }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block: a block type, its states and the drop helpers.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    /** Host: the block tags the loaded data puts this block in. */
    public final Set<TagKey<Block>> tags = new HashSet<>();
    private BlockState defaultState;
    private String descriptionId;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.m_61101_(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void m_49959_(BlockState state) { defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(this); }
    /**
     * Minecraft's crops also grow on random ticks, accept bone meal and need farmland; none of
     * that is modelled here.
     */
    public Item m_5456_() { return Item.m_41439_(this); }
    /**
     * Does nothing here, while Minecraft spawns experience orbs for the amount on the server.
     */
    public void m_49805_(ServerLevel level, BlockPos pos, int amount) {}

    public String m_7705_() {
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
            descriptionId = key == null ? "block.unregistered" : "block." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /**
     * An identity hash here, not Minecraft's dense registry id, so the values are neither small
     * nor stable between runs.
     */
    public static int m_49956_(@Nullable BlockState state) { return state == null ? 0 : System.identityHashCode(state); }

    /**
     * Ignores pos, block entity, breaker and tool, which Minecraft passes into the loot
     * parameters.
     */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity breaker, ItemStack tool) {
        return state.m_60734_().m_49635_(state, new LootParams.Builder(level));
    }

    /** Drops the block's loot at pos (server side only). */
    public static void m_49892_(BlockState state, LevelAccessor level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        if (level instanceof ServerLevel server)
            for (ItemStack stack : m_49874_(state, server, pos, blockEntity, null, ItemStack.f_41583_)) m_49840_(server, pos, stack);
    }

    /** Spawns the stack as an item entity at the centre of pos, unless on a client or while snapshots are restored. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Unlike Minecraft, there is no doTileDrops game-rule check and no random offset within
        // the block, so every item lands at the exact centre.
        if (level.f_46443_ || stack.m_41619_() || level.restoringBlockSnapshots) return;
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level: one dimension's blocks, block entities, entities, clock and scheduled ticks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    private static final RegistryAccess REGISTRIES = new RegistryAccess() {};
    // Vanilla's neighbour orders: block updates, then shape updates.
    private static final Direction[] UPDATE_ORDER = { Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH };
    private static final Direction[] SHAPE_ORDER = { Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP };

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public boolean restoringBlockSnapshots;
    /** Host: positions that receive a redstone signal. */
    public final Set<BlockPos> powered = new HashSet<>();
    /** Host: chunks (ChunkPos.m_45589_ keys) that count as unloaded. */
    public final Set<Long> unloadedChunks = new HashSet<>();
    private final ResourceKey<Level> dimension;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<BlockPos, Ticking> tickers = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final List<ScheduledTick> scheduled = new ArrayList<>();
    private final WorldBorder border = new WorldBorder();
    private final DamageSources damageSources = new DamageSources(REGISTRIES);
    private ChunkSource chunkSource;
    private RecipeManager recipes;
    private long gameTime, dayTime;

    private record Ticking(BlockEntity blockEntity, BlockEntityTicker<BlockEntity> ticker) {}

    private record ScheduledTick(BlockPos pos, Block block, long time) {}

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    // Host loop: the clock, due scheduled ticks, block-entity tickers, then entities.
    public void tick() {
        gameTime++;
        dayTime++;
        if (this instanceof ServerLevel server) {
            List<ScheduledTick> due = scheduled.stream().filter(t -> t.time() <= gameTime).toList();
            scheduled.removeAll(due);
            for (ScheduledTick t : due) {
                BlockState state = m_8055_(t.pos());
                if (state.m_60713_(t.block())) state.m_222963_(server, t.pos(), f_46441_);
            }
        }
        for (Map.Entry<BlockPos, Ticking> entry : List.copyOf(tickers.entrySet())) {
            BlockEntity blockEntity = entry.getValue().blockEntity();
            if (!blockEntity.m_58901_() && m_7702_(entry.getKey()) == blockEntity)
                entry.getValue().ticker().tick(this, entry.getKey(), m_8055_(entry.getKey()), blockEntity);
        }
        for (Entity entity : List.copyOf(entities))
            if (!entity.m_213877_()) entity.m_8119_();
        entities.removeIf(Entity::m_213877_);
        players.removeIf(Entity::m_213877_);
    }

    // Host: a random tick of the block at pos.
    public void randomTick(BlockPos pos) { m_8055_(pos).m_222972_((ServerLevel) this, pos, f_46441_); }

    public long m_46467_() { return gameTime; }
    public void setGameTime(long time) { gameTime = time; }
    public void setDayTime(long time) { dayTime = time; }

    /** The sun's angle as a fraction of a turn: 0 at noon, 0.5 at midnight. */
    public float m_46942_(float partialTick) {
        // Adds partialTick and runs one clock in every dimension, while the game ignores
        // partialTick and takes the angle from the dimension type, so a fixed-time dimension such
        // as the nether keeps a single angle there.
        double day = (dayTime + partialTick) / 24000.0 - 0.25;
        day -= Math.floor(day);
        return (float) (day * 2 + (0.5 - Math.cos(day * Math.PI) / 2)) / 3;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public WorldBorder m_6857_() { return border; }
    public RegistryAccess m_9598_() { return REGISTRIES; }
    /**
     * An empty set here, while the game returns the world's enabled features.
     */
    public FeatureFlagSet m_246046_() { return FeatureFlagSet.of(); }
    public DamageSources m_269111_() { return damageSources; }

    public RecipeManager m_7465_() {
        if (recipes == null) recipes = new RecipeManager();
        return recipes;
    }

    // Chunks.
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < -64 || pos.m_123342_() >= 320; }
    public boolean m_46805_(BlockPos pos) { return !unloadedChunks.contains(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)); }
    public ChunkAccess m_46865_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** The chunk at these chunk coordinates, loading (creating) it. */
    public LevelChunk m_6325_(int x, int z) {
        long key = ChunkPos.m_45589_(x, z);
        unloadedChunks.remove(key);
        return chunks.computeIfAbsent(key, k -> new LevelChunk());
    }

    // Host: the loaded chunk, or null when never touched or unloaded.
    @Nullable
    public LevelChunk chunkNow(int x, int z) {
        long key = ChunkPos.m_45589_(x, z);
        return unloadedChunks.contains(key) ? null : chunks.get(key);
    }

    public ChunkSource m_7726_() {
        if (chunkSource == null) chunkSource = new ChunkSource(this);
        return chunkSource;
    }

    // Blocks.
    public BlockState m_8055_(BlockPos pos) {
        // Out of range or in an unloaded or never-touched chunk this gives plain air and loads
        // nothing, while the game gives void air out of range and loads the chunk otherwise.
        LevelChunk chunk = m_151570_(pos) ? null : chunkNow(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        return chunk == null ? Blocks.f_50016_.m_49966_() : chunk.m_8055_(pos);
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); }

    /** Vanilla order: store, old state's onRemove, block entity create/update, then block updates (1), client sync (2) and neighbour shapes (unless 16). */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        LevelChunk chunk = m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        BlockState old = chunk.m_8055_(pos);
        if (old == state) return false;
        // The new state is stored without running its placement hook, which the game calls on the
        // server right after the old state's removal step.
        if (state.m_60795_()) chunk.states.remove(pos); else chunk.states.put(pos, state);
        if (!f_46443_) old.m_60753_(this, pos, state, (flags & 64) != 0);
        else if (old.m_155947_() && !old.m_60713_(state.m_60734_())) m_46747_(pos);
        if (!chunk.m_8055_(pos).m_60713_(state.m_60734_())) return false;
        if (state.m_155947_()) {
            BlockEntity blockEntity = m_7702_(pos);
            if (blockEntity == null) {
                blockEntity = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (blockEntity != null) m_151523_(blockEntity);
            } else {
                blockEntity.m_155250_(state);
                updateTicker(blockEntity);
            }
        }
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        // Only plain neighbour updates are sent, while the game also notifies comparators here
        // when the new state has an analog output signal.
        if ((flags & 1) != 0) m_46672_(pos, old.m_60734_());
        if ((flags & 16) == 0 && recursionLeft > 0) {
            int neighbourFlags = flags & -34;
            // Only the six direct neighbours get shape updates, while the game also runs the old
            // and new states' indirect neighbour shape updates around this loop.
            for (Direction side : SHAPE_ORDER) {
                BlockPos at = pos.m_121945_(side);
                BlockState before = m_8055_(at), after = before.m_60728_(side.m_122424_(), state, this, at, pos);
                if (after == before) continue;
                if (!after.m_60795_()) m_6933_(at, after, neighbourFlags & -33, recursionLeft - 1);
                else if (!f_46443_) m_7740_(at, (neighbourFlags & 32) == 0, null, recursionLeft - 1);
            }
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (moving ? 64 : 0)); }
    public boolean m_46961_(BlockPos pos, boolean drop) { return m_7740_(pos, drop, null, 512); }

    public boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop) Block.m_49892_(state, this, pos, state.m_155947_() ? m_7702_(pos) : null);
        return m_6933_(pos, m_6425_(pos).m_76188_(), 3, recursionLeft);
    }

    public void m_46672_(BlockPos pos, Block from) {
        for (Direction side : UPDATE_ORDER) m_46586_(pos.m_121945_(side), from, pos);
    }

    public void m_46586_(BlockPos pos, Block from, BlockPos fromPos) {
        if (!f_46443_) m_8055_(pos).m_60690_(this, pos, from, fromPos, false);
    }

    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        // The event runs at once on both sides, while the server in the game queues block events
        // and runs them later in its tick.
        BlockState state = m_8055_(pos);
        if (state.m_60713_(block)) state.m_60677_(this, pos, id, param);
    }

    public void m_186460_(BlockPos pos, Block block, int delay) {
        BlockPos at = pos.m_7949_();
        if (scheduled.stream().noneMatch(t -> t.pos().equals(at) && t.block() == block)) scheduled.add(new ScheduledTick(at, block, gameTime + delay));
    }

    /** True when no living entity's box overlaps the state's collision shape at pos. */
    public boolean m_45752_(BlockState state, BlockPos pos, CollisionContext context) {
        // Only living entities count here, while the game checks each entity's blocksBuilding
        // flag, which boats and minecarts also set.
        VoxelShape shape = state.m_60742_(this, pos, context);
        for (AABB box : shape.m_83299_()) {
            AABB placed = box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            for (Entity entity : entities)
                if (entity instanceof LivingEntity && !entity.m_213877_() && !entity.m_5833_() && entity.m_20191_().m_82381_(placed)) return false;
        }
        return true;
    }

    /** The server refuses edits outside the world border; there is no spawn protection here. */
    public boolean m_7966_(Player player, BlockPos pos) { return f_46443_ || border.m_61937_(pos); }
    public boolean m_276867_(BlockPos pos) { return powered.contains(pos); }
    /**
     * These hooks have empty bodies here, so block syncs, level events, break progress, sounds and
     * particles do nothing, while in the game they reach clients.
     */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {}
    public void m_46796_(int type, BlockPos pos, int data) {}
    public void m_6801_(int breakerId, BlockPos pos, int progress) {}
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    // Block entities.
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        LevelChunk chunk = m_151570_(pos) ? null : chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        BlockEntity blockEntity = chunk == null ? null : chunk.m_62954_().get(pos);
        if (blockEntity == null || !blockEntity.m_58901_()) return blockEntity;
        chunk.m_62954_().remove(pos);
        tickers.remove(pos);
        return null;
    }

    /** Puts the block entity at its position, when the state there has one. */
    public void m_151523_(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.m_58899_();
        if (m_151570_(pos) || !m_8055_(pos).m_155947_()) return;
        blockEntity.m_142339_(this);
        blockEntity.m_188477_();
        BlockEntity old = m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4).m_62954_().put(pos, blockEntity);
        if (old != null && old != blockEntity) old.m_7651_();
        updateTicker(blockEntity);
    }

    public void m_46747_(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        BlockEntity blockEntity = chunk == null ? null : chunk.m_62954_().remove(pos);
        if (blockEntity != null) blockEntity.m_7651_();
        tickers.remove(pos);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void updateTicker(BlockEntity blockEntity) {
        BlockState state = blockEntity.m_58900_();
        BlockEntityTicker<BlockEntity> ticker = state.m_60734_() instanceof EntityBlock block
                ? block.m_142354_(this, state, (BlockEntityType) blockEntity.m_58903_()) : null;
        if (ticker == null) tickers.remove(blockEntity.m_58899_());
        else tickers.put(blockEntity.m_58899_(), new Ticking(blockEntity, ticker));
    }

    // Entities.
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.stream().anyMatch(e -> e.m_20148_().equals(entity.m_20148_()))) return false;
        entities.add(entity);
        if (entity instanceof Player player) players.add(player);
        return true;
    }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity entity : entities) if (entity.m_19879_() == id && !entity.m_213877_()) return entity;
        return null;
    }

    @Nullable
    public Player m_46003_(UUID uuid) {
        for (Player player : players) if (player.m_20148_().equals(uuid) && !player.m_213877_()) return player;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities)
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, entity -> !entity.m_5833_()); }
}

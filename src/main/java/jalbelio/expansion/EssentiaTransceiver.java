/*
 * Essentia moves one unit at a time between the pipe on the block's back face and the block
 * entities found in front of it. On the server, every fifth game tick, Tile.tick fills or drains
 * the single-slot buffer. The fill variant takes a unit from the feed only after a simulated
 * insert shows some jar can accept it. The drain variant pulls a unit from the nearest jar that
 * yields one, then offers it to the feed. Each completed hop calls pulse, which sends a Transfer
 * to clients within 32 blocks. The buffer is the only moving state: pipes reach it through the
 * EssentiaTransport methods, it is saved under the Buffer tag, and it is pushed to clients by
 * block updates.
 */
package jalbelio.expansion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.PacketDistributor;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;
import tc4revival.content.EssentiaSource;
import tc4revival.content.EssentiaSources;
import tc4revival.content.EssentiaTransport;
import tc4revival.content.RevealedAspectContainer;

import thaumcraft.api.aspects.EssentiaStorageApi;

import jalbelio.FutureFeatures;

/**
 * One block for both transceiver variants. The toJars variant takes essentia from the pipe
 * behind it and puts it into the first jar in reach that accepts it; the other variant drains
 * a jar in reach into the pipe behind it. Each transfer sends an EssentiaTrails stream to
 * nearby clients.
 */
public class EssentiaTransceiver extends BaseEntityBlock {
    /**
     * Set at placement from the context's face; the opposite side is the pipe side, and jars are
     * searched on the facing side.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    public final boolean toJars;

    public EssentiaTransceiver(boolean toJars) {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(2.0F).m_60955_());
        this.toJars = toJars;
        m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_43719_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A centred cube from 3 to 13 in sixteenths of a block on each axis.
        return m_49796_(3.0D, 3.0D, 3.0D, 13.0D, 13.0D, 13.0D);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new Tile(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker when the level's f_46443_ flag is set; otherwise every tile of the transceiver
        // type runs Tile.tick.
        return level.f_46443_ ? null
                : m_152132_(type, RestoredContent.TRANSCEIVER_ENTITY.get(),
                        (lvl, pos, st, tile) -> ((Tile) tile).tick());
    }

    public static class Tile extends BlockEntity implements EssentiaTransport, RevealedAspectContainer {
        // The one essentia in transit between the pipe and a jar.
        private Aspect buffer;
        /**
         * Cached jar positions, nearest first, replaced wholesale by scan.
         */
        private List<BlockPos> jars = List.of();
        /**
         * Game time before which scan keeps the cache.
         */
        private long rescan;

        public Tile(BlockPos pos, BlockState state) {
            super(RestoredContent.TRANSCEIVER_ENTITY.get(), pos, state);
        }

        public Direction front() {
            return m_58900_().m_61143_(FACING);
        }

        private boolean toJars() {
            return ((EssentiaTransceiver) m_58900_().m_60734_()).toJars;
        }

        /**
         * Marks the tile dirty and, on the server, sends a block update with flag 2, so clients
         * receive the buffer through the update packet.
         */
        private void changed() {
            m_6596_();
            if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
                this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 2);
            }
        }

        /** Jars within reach in front, closest first; a chunk-by-chunk scan, redone at most every 100 ticks. */
        private void scan() {
            // The cache is reused until the deadline passes, so a new jar can go unseen for up to
            // 100 ticks.
            if (this.f_58857_.m_46467_() < this.rescan) {
                return;
            }
            this.rescan = this.f_58857_.m_46467_() + 100L;
            var found = new ArrayList<BlockPos>();
            ServerLevel server = (ServerLevel) this.f_58857_;
            // Chunk range covers x and z within 16 blocks: at x = 5 it runs from chunk -1 (-11 >>
            // 4) to chunk 1 (21 >> 4); chunks whose lookup yields null are skipped.
            for (var chunkX = (this.f_58858_.m_123341_() - 16) >> 4; chunkX <= (this.f_58858_.m_123341_() + 16) >> 4; chunkX++) {
                for (var chunkZ = (this.f_58858_.m_123343_() - 16) >> 4; chunkZ <= (this.f_58858_.m_123343_() + 16) >> 4; chunkZ++) {
                    var chunk = server.m_7726_().m_7131_(chunkX, chunkZ);
                    if (chunk == null) {
                        continue;
                    }
                    for (var entry : chunk.m_62954_().entrySet()) {
                        var offset = entry.getKey().m_121996_(this.f_58858_);
                        // A cube bound of 16 on every axis, height included.
                        if (Math.abs(offset.m_123341_()) > 16 || Math.abs(offset.m_123342_()) > 16 || Math.abs(offset.m_123343_()) > 16) {
                            continue;
                        }
                        // Dot product of the offset with the facing's components: facing (1,0,0)
                        // and offset (-3,2,5) gives -3, so that entity lies behind and is skipped.
                        var ahead = offset.m_123341_() * this.front().m_122429_() + offset.m_123342_() * this.front().m_122430_()
                                + offset.m_123343_() * this.front().m_122431_();
                        if (ahead >= 0 && entry.getValue() instanceof EssentiaSource
                                && EssentiaStorageApi.supports(entry.getValue(), null)) {
                            found.add(entry.getKey().m_7949_());
                        }
                    }
                }
            }
            // Sorted by squared distance, and List.copyOf keeps the cache immutable.
            found.sort(Comparator.comparingDouble(pos -> pos.m_123331_(this.f_58858_)));
            this.jars = List.copyOf(found);
        }

        public void tick() {
            // Runs only on a ServerLevel, on game ticks divisible by 5, and only while the
            // RESTORATION group is enabled.
            if (!(this.f_58857_ instanceof ServerLevel server) || this.f_58857_.m_46467_() % 5 != 0
                    || !FutureFeatures.Group.RESTORATION.enabled()) {
                return;
            }
            // The feed is the block directly behind the facing.
            BlockPos feedPos = this.f_58858_.m_121945_(this.front().m_122424_());
            if (!this.f_58857_.m_46805_(feedPos)) {
                return;
            }
            EssentiaTransport feed = this.f_58857_.m_7702_(feedPos) instanceof EssentiaTransport transport
                    ? transport : null;
            // Kept so that at most one sync is sent, and only if the buffer changed this tick.
            var previous = this.buffer;
            if (this.toJars()) {
                this.scan();
                // Fill loop: hold one essentia at a time, matched to a jar that can take it.
                if (this.buffer == null && feed != null && feed.canOutput(this.front())
                        && feed.suction(this.front()) < 128 && feed.minimumSuction() <= 128) {
                    // Reached only when the feed can output toward this block with its own suction
                    // under 128, the figure suction() advertises here. The unit is taken only
                    // after a simulated insert succeeds for some jar, and it counts only if
                    // exactly one arrives.
                    var wanted = feed.essentiaType(this.front());
                    if (wanted != null && this.jars.stream().anyMatch(pos -> EssentiaStorageApi.atInventory(server, pos)
                            .insert(wanted, 1, true) > 0) && feed.takeEssentia(wanted, 1, this.front()) == 1) {
                        this.buffer = wanted;
                    }
                }
                // The buffered unit goes to the nearest jar that accepts it. pulse runs before the
                // buffer is cleared because it needs the aspect's colour; if no jar accepts, the
                // unit waits for the next cycle.
                if (this.buffer != null) {
                    for (var pos : this.jars) {
                        if (EssentiaStorageApi.atInventory(server, pos).insert(this.buffer, 1, false) > 0) {
                            this.pulse(pos);
                            this.buffer = null;
                            break;
                        }
                    }
                }
            } else if (feed != null && feed.canInput(this.front()) && feed.suction(this.front()) > 0) {
                var aspect = feed.suctionType(this.front());
                if (this.buffer == null && aspect != null) {
                    this.scan();
                    // takeFromContainer removes the unit, and findFirst stops at the first jar
                    // that gives one, so exactly one jar is drained.
                    var source = this.jars.stream()
                            .filter(pos -> this.f_58857_.m_46805_(pos) && this.f_58857_.m_7702_(pos) instanceof EssentiaSource src
                                    && src.takeFromContainer(aspect, 1))
                            .findFirst().orElse(null);
                    if (source == null) {
                        // Falls back to EssentiaSources.drain; the position it returns becomes the
                        // trail's origin.
                        source = EssentiaSources.drain(this, aspect, this.front(), 16, false).orElse(null);
                    }
                    if (source != null) {
                        // The buffer is set before pulse, which sends nothing while the buffer is
                        // null.
                        this.buffer = aspect;
                        this.pulse(source);
                    }
                }
                // If the feed refuses the unit, it stays buffered, and later cycles skip drawing
                // another until it is delivered.
                if (this.buffer != null && feed.addEssentia(this.buffer, 1, this.front()) > 0) {
                    this.buffer = null;
                }
            }
            if (!Objects.equals(previous, this.buffer)) {
                this.changed();
            }
        }

        /**
         * The trail follows the flow: from this block to the jar when filling, from the jar to
         * this block when draining, coloured by the buffered aspect.
         */
        private void pulse(BlockPos from) {
            if (this.f_58857_ instanceof ServerLevel server && this.buffer != null) {
                var transfer = new ExpansionNetwork.Transfer(server.m_46472_().m_135782_(),
                        this.toJars() ? this.f_58858_ : from, this.toJars() ? from : this.f_58858_, this.buffer.color());
                ExpansionNetwork.CHANNEL.send(PacketDistributor.NEAR.with(
                        () -> new PacketDistributor.TargetPoint(this.f_58858_.m_123341_(), this.f_58858_.m_123342_(),
                                this.f_58858_.m_123343_(), 32.0D, server.m_46472_())),
                        transfer);
            }
        }

        @Override
        public AspectAmounts revealedAspects() {
            // Shows the single buffered unit, or nothing.
            return this.buffer == null ? new AspectAmounts() : new AspectAmounts().add(this.buffer, 1);
        }

        @Override
        public boolean connectable(Direction side) {
            // Only the back face, opposite the facing, connects to pipes.
            return side == this.front().m_122424_();
        }

        @Override
        public boolean canInput(Direction side) {
            return this.toJars() && this.connectable(side);
        }

        @Override
        public boolean canOutput(Direction side) {
            return !this.toJars() && this.connectable(side);
        }

        @Override
        public Aspect suctionType(Direction side) {
            return this.buffer;
        }

        @Override
        public int suction(Direction side) {
            // Draws 128 only for the fill variant, on the back face, while the buffer is empty;
            // pipes see 0 otherwise.
            return this.toJars() && this.buffer == null && this.connectable(side) ? 128 : 0;
        }

        @Override
        public int minimumSuction() {
            return 0;
        }

        @Override
        public Aspect essentiaType(Direction side) {
            return this.buffer;
        }

        @Override
        public int essentiaAmount(Direction side) {
            return this.buffer == null ? 0 : 1;
        }

        @Override
        public int addEssentia(Aspect aspect, int amount, Direction side) {
            // Accepts exactly one unit whatever amount is offered, and only into an empty buffer
            // on the fill variant's back face.
            if (!FutureFeatures.Group.RESTORATION.enabled() || aspect == null || amount <= 0 || this.buffer != null
                    || !this.canInput(side)) {
                return 0;
            }
            this.buffer = aspect;
            this.changed();
            return 1;
        }

        @Override
        public int takeEssentia(Aspect aspect, int amount, Direction side) {
            // Gives up the buffered unit only if its aspect matches, only through the drain
            // variant's back face, and never more than one.
            if (amount <= 0 || this.buffer == null || !this.buffer.equals(aspect) || !this.canOutput(side)) {
                return 0;
            }
            this.buffer = null;
            this.changed();
            return 1;
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            if (this.buffer != null) {
                // No Buffer key is written while the buffer is empty.
                tag.m_128359_("Buffer", this.buffer.tag());
            }
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // A value that matches no catalog aspect leaves the buffer null.
            this.buffer = TCAspects.catalog().find(tag.m_128461_("Buffer")).orElse(null);
        }

        @Override
        public CompoundTag m_5995_() {
            // The update tag is the full saved tag, so clients receive the Buffer key.
            return this.m_187482_();
        }

        public ClientboundBlockEntityDataPacket getUpdatePacket() {
            return ClientboundBlockEntityDataPacket.m_195640_(this);
        }

        @Override
        public Packet m_58483_() {
            return this.getUpdatePacket();
        }
    }
}

/*
 * Base for device block entities whose client copy must follow the server. Subclasses call sync
 * after changing saved state. sync marks the entity for saving and, on the server only, sends a
 * block update. The update's packet and update tag both carry the full saved tag, so anything a
 * subclass saves also reaches the client.
 */
package jalbelio.devices;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A device block entity whose whole saved state is sent to clients on every change. */
public abstract class SyncedDevice extends BlockEntity {
    protected SyncedDevice(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** Marks the device changed. On the server, flag 2 sends the block update, which carries the update tag. */
    protected void sync() {
        // Marking changed comes first, so the change is saved even on the client, where no update
        // is sent.
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    /**
     * The update tag is the same data the entity saves, so there is no separate list of synced
     * fields to keep in step.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}

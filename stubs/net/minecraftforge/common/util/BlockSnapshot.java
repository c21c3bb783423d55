// Stand-in for Forge 47's net.minecraftforge.common.util.BlockSnapshot: a block state and its block-entity data at one position, restorable.
package net.minecraftforge.common.util;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;
    @Nullable private final CompoundTag nbt;

    private BlockSnapshot(LevelAccessor level, BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
        this.level = level;
        this.pos = pos;
        this.state = state;
        this.nbt = nbt;
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
        BlockEntity tile = level.m_7702_(pos);
        return new BlockSnapshot(level, pos, level.m_8055_(pos), tile == null ? null : tile.m_187482_());
    }

    /** Puts the captured state back (flag 3 with neighbour updates, else 2) and reloads the block-entity data.
     *  Without force, nothing happens when another block now stands there. */
    public boolean restore(boolean force, boolean notifyNeighbors) {
        if (!force && level.m_8055_(pos).m_60734_() != state.m_60734_()) return false;
        level.m_7731_(pos, state, notifyNeighbors ? 3 : 2);
        BlockEntity tile = nbt == null ? null : level.m_7702_(pos);
        if (tile != null) {
            tile.m_142466_(nbt);
            tile.m_6596_();
        }
        return true;
    }
}

// Stand-in for the host mod's thaumcraft.api.aspects.EssentiaStorageApi: essentia storage (the host's jars) by block entity or position.
package thaumcraft.api.aspects;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import tc4revival.aspect.Aspect;
import tc4revival.content.EssentiaJar;

public final class EssentiaStorageApi {
    public interface Inventory {
        /** Returns the units accepted (or, when simulating, that would be). */
        int insert(Aspect aspect, int amount, boolean simulate);
    }

    public static boolean supports(BlockEntity be, @Nullable Direction side) { return be instanceof EssentiaJar; }

    /** The storage at pos; one that accepts nothing when there is none. */
    public static Inventory atInventory(Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof EssentiaJar jar ? jar::insert : (aspect, amount, simulate) -> 0;
    }
}

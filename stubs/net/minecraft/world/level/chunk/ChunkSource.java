// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkSource: hands out a level's loaded chunks.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;

public class ChunkSource {
    protected final Level level;

    public ChunkSource(Level level) { this.level = level; }

    /** The loaded chunk at these chunk coordinates, or null when none was ever touched or it is unloaded. */
    @Nullable
    public LevelChunk m_7131_(int x, int z) { return level.chunkNow(x, z); }
}

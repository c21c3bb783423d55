// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerChunkCache: the server's chunk source (tickets keep nothing extra loaded here).
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;

public class ServerChunkCache extends ChunkSource {
    public ServerChunkCache(ServerLevel level) { super(level); }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {}
}

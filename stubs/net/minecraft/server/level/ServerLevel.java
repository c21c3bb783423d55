// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerLevel: a level run by the server.
package net.minecraft.server.level;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkCache = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }
    public ServerChunkCache m_7726_() { return chunkCache; }
    public RecipeManager m_7465_() { return server.m_129894_(); }

    @Nullable
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities) if (entity.m_20148_().equals(uuid) && !entity.m_213877_()) return entity;
        return null;
    }

    /**
     * Nothing is sent here and 0 is always returned. Minecraft returns how many players the
     * particles were sent to.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
}

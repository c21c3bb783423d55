// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel: the client's copy of a level (clientSide true).
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** Entity tracking stand-in: an id the client does not hold is looked up in the server's level of this dimension. */
    @Override
    public Entity m_6815_(int id) {
        Entity own = super.m_6815_(id);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (own != null || server == null || server.m_129880_(m_46472_()) == null) return own;
        // This returns the server's own entity, not a client copy as in Minecraft, so client code
        // that changes it changes the server's entity.
        return server.m_129880_(m_46472_()).m_6815_(id);
    }

    /** Block entity sync stand-in: a position the client holds no block entity for is looked up on the server. */
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity own = super.m_7702_(pos);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (own != null || server == null || server.m_129880_(m_46472_()) == null) return own;
        return server.m_129880_(m_46472_()).m_7702_(pos);
    }
}

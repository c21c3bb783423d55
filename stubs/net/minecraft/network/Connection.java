// Stand-in for Minecraft 1.20.1's net.minecraft.network.Connection: one client's link, known by identity and by the server player it serves.
package net.minecraft.network;

import net.minecraft.server.level.ServerPlayer;

public class Connection {
    /**
     * Vanilla's Connection has no such field; it reaches the player through its packet listener.
     */
    public ServerPlayer player;
}

// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.MultiPlayerGameMode: the client's actions, sent to the server player of its connection.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    /** A menu button click, handled as the server handles the container button packet. */
    public void m_105208_(int containerId, int buttonId) {
        ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
        ServerPlayer player = listener == null ? null : listener.m_104910_().player;
        // The server's stillValid check on the menu is not made in this stub.
        if (player == null || player.m_5833_() || player.f_36096_.f_38840_ != containerId) return;
        if (player.f_36096_.m_6366_(player, buttonId)) player.f_36096_.m_38946_();
    }
}

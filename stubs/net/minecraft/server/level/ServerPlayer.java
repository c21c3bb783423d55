// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer: a player on the server, with its game mode.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

    /** Each tick the open menu is synced, and closed once it is no longer valid. */
    @Override public void m_8119_() {
        super.m_8119_();
        f_36096_.m_38946_();
        // Unlike Minecraft, the old menu's removed() is not called and Forge's container close
        // event is not posted.
        if (!f_36096_.m_6875_(this)) f_36096_ = f_36095_;
    }
}

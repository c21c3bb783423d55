// Test helper: does the host's part for a test class (surefire gives each class a JVM of its own):
// loads the mod through the stand-in loader, starts a server and joins one player on the local client.
package jalbelio;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.StandInLoader;

/**
 * Holds the server, level and player that every test in the JVM shares. The fields stay null until
 * start runs.
 */
public final class TestHost {
    public static MinecraftServer server;
    public static ServerLevel level;
    public static ServerPlayer player;

    /** Loads the mod once, with the named other mods counted as loaded. */
    public static void start(String... otherMods) {
        // Later calls return here, so the mod list from the first call holds for the whole JVM. A
        // test that needs a different mod list needs its own class.
        if (server != null) return;
        StandInLoader.load(Dist.CLIENT, List.of(otherMods), JalbeLio.class);
        server = StandInLoader.startServer();
        level = server.m_129783_();
        player = server.addPlayer("Tester", level);
        // The player is joined on the local client, so client-side calls in tests, such as
        // sendToServer and open screens, act for this player.
        Minecraft.m_91087_().join(player);
    }

    public static void tick(int ticks) {
        // Runs whole server ticks one after another; entities in tests advance through these
        // calls.
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}

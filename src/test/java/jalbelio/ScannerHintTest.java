/*
 * Checks the sky hints that ScannerViews gives a player. The sun or moon is named only with
 * RESTORATION on, the player aiming up, the player in the host's main level and celestial scanning
 * not suppressed. hints sets the shared level's time and the player's pitch before asking. Each
 * call therefore overwrites the state left by the previous one.
 */
package jalbelio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

import thaumcraft.api.research.ScannerViews;

import jalbelio.FutureFeatures.Group;
import jalbelio.api.CelestialScanning;

class ScannerHintTest {
    static List<String> hints(ServerPlayer player, long time, float pitch) {
        // Time is always set on TestHost.level, whatever level the player is in.
        TestHost.level.setDayTime(time);
        player.m_146926_(pitch);
        return ScannerViews.hints(player).stream().map(hint -> hint.title().getString()).toList();
    }

    @Test
    void hintNamesTheBody() {
        TestHost.start();
        Group.RESTORATION.option().set("on");
        // At day time 6000, with the pitch at -90 so the player looks straight up, the sun is
        // named.
        assertEquals(List.of("jalbelio.sky.sun"), hints(TestHost.player, 6000, -90));
        Group.RESTORATION.option().set("off");
        assertEquals(List.of(), hints(TestHost.player, 6000, -90));
    }

    @Test
    void bodyNeedsAimSkyAndScanning() {
        TestHost.start();
        Group.RESTORATION.option().set("on");
        assertEquals(List.of("jalbelio.sky.moon"), hints(TestHost.player, 18000, -90));
        // The same time at pitch 0 gives nothing, so aim matters.
        assertEquals(List.of(), hints(TestHost.player, 18000, 0));
        var nether = TestHost.server.addPlayer("Nether", TestHost.server.m_129880_(Level.f_46429_));
        // A player added to a second level gets no hint even at the sun's time.
        assertEquals(List.of(), hints(nether, 6000, -90));
        CelestialScanning.setSuppressed(true);
        assertEquals(List.of(), hints(TestHost.player, 6000, -90));
        CelestialScanning.setSuppressed(false);
    }
}

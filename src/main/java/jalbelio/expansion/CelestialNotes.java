/*
 * Decides whether a scanning player in the overworld is aiming at the sun or the moon. It builds a
 * unit vector toward the sun from the level's time of day. It then compares the player's unit look
 * vector with it through a dot product against a 10-degree cone.
 */
package jalbelio.expansion;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import jalbelio.api.CelestialScanning;

/**
 * Names the celestial body a scanning player looks at, for the jalbelio.sky.* lens hint.
 */
public final class CelestialNotes {
    /**
     * The look direction must lie within about 10 degrees of the body.
     */
    private static final double AIM = Math.cos(Math.toRadians(10));

    private CelestialNotes() {
    }

    /**
     * "sun" or "moon" when the player looks at that body while it is above the horizon of the
     * overworld, else null. Null also while celestial scanning is suppressed.
     */
    public static String target(Player player) {
        var level = player.m_9236_();
        // Other dimensions and suppressed scanning both give null before any maths is done.
        if (CelestialScanning.suppressed() || !level.m_46472_().equals(Level.f_46428_)) return null;
        // Celestial angle 0 is noon. The sun turns from east (+x) over the zenith to west, and
        // the moon stands opposite it.
        double angle = level.m_46942_(1.0F) * Math.PI * 2;
        // At angle 0 the vector is (0, 1, 0), straight up. A quarter turn later it is (-1, 0, 0).
        var sun = new Vec3(-Math.sin(angle), Math.cos(angle), 0);
        var look = player.m_20154_();
        // Both vectors are unit length, so the dot product is the cosine between them, and AIM is
        // about 0.985. The moon lies along the negated sun vector, hence the negated dot product,
        // and it only counts while the sun is below the horizon.
        if (sun.f_82480_ > 0 && look.m_82526_(sun) >= AIM) return "sun";
        if (sun.f_82480_ < 0 && -look.m_82526_(sun) >= AIM) return "moon";
        return null;
    }
}

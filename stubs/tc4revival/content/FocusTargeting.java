// Stand-in for the host mod's tc4revival.content.FocusTargeting: picks the entity a player points at.
package tc4revival.content;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class FocusTargeting {
    /**
     * The nearest entity passing filter whose centre lies within pad of the look ray, between
     * minRange and range blocks from the eye; null when none.
     */
    public static Entity pointed(Player player, double minRange, double range, double pad, Predicate<Entity> filter) {
        Vec3 eye = player.m_146892_(), look = player.m_20154_();
        Entity best = null;
        double bestAlong = Double.MAX_VALUE;
        AABB box = new AABB(eye, eye.m_82549_(look.m_82490_(range))).m_82400_(pad);
        for (Entity e : player.m_9236_().m_6443_(Entity.class, box, e -> e != player && filter.test(e))) {
            Vec3 to = e.m_20191_().m_82399_().m_82546_(eye);
            double along = to.m_82526_(look);
            if (along < minRange || along > range || along >= bestAlong) continue;
            if (to.m_82546_(look.m_82490_(along)).m_82553_() <= pad) {
                best = e;
                bestAlong = along;
            }
        }
        return best;
    }
}

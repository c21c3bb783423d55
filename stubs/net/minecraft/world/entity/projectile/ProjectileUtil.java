// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.ProjectileUtil: entity hits along a segment.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** The entity in the box, other than the source and passing the filter, whose inflated box the segment enters first. */
    @Nullable
    public static EntityHitResult m_150175_(Level level, Entity source, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, float inflate) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        Vec3 at = null;
        for (Entity entity : level.m_6443_(Entity.class, box, e -> e != source && filter.test(e))) {
            Optional<Vec3> clip = entity.m_20191_().m_82400_(inflate).m_82371_(from, to);
            if (clip.isPresent() && from.m_82557_(clip.get()) < best) {
                best = from.m_82557_(clip.get());
                hit = entity;
                at = clip.get();
            }
        }
        return hit == null ? null : new EntityHitResult(hit, at);
    }
}

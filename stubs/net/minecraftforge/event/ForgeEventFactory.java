// Stand-in for Forge 47's net.minecraftforge.event.ForgeEventFactory: posts block-place and projectile-impact events.
package net.minecraftforge.event;

import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ForgeEventFactory {
    /** True when the placement was cancelled. */
    public static boolean onBlockPlace(@Nullable Entity entity, BlockSnapshot blockSnapshot, Direction direction) {
        // Posts an event with none of the arguments. Forge builds it from the snapshot and entity.
        return MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent());
    }

    /** True when the impact was cancelled. */
    public static boolean onProjectileImpact(Projectile projectile, HitResult ray) {
        return MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(projectile, ray));
    }
}

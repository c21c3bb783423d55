/*
 * Forge handlers that cancel both the impact and the damage of a source that protectedTarget
 * reports as protecting its target. protectedTarget first asks an AutomatedCrossbow that owns the
 * projectile through its m_7307_ check. It then falls back to an owner UUID stored under OWNER in
 * the source's persistent data.
 */
package jalbelio.devices;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Cancels crossbow projectile hits on the owner, the owner's pets and their allies. */
@Mod.EventBusSubscriber(modid = "jalbelio")
public final class CrossbowSafety {
    /**
     * Persistent-data key holding the owner's UUID. A source without it is protected only through
     * the crossbow check.
     */
    public static final String OWNER = "jalbelio:crossbow_owner";

    private static boolean protectedTarget(Entity source, Entity target) {
        if (source == null) return false;
        if (source instanceof Projectile p && p.m_19749_() instanceof AutomatedCrossbow bow
                && bow.m_7307_(target))
            return true;
        CompoundTag data = source.getPersistentData();
        if (!data.m_128403_(OWNER)) return false;
        UUID owner = data.m_128342_(OWNER);
        // The target matches if it is the owner itself, or an OwnableEntity with the same owner
        // UUID. Failing that, it matches if that player is found in the source's level and that
        // player's m_7307_ accepts the target. A player who is not found gives false.
        if (target.m_20148_().equals(owner)) return true;
        if (target instanceof OwnableEntity pet && owner.equals(pet.m_21805_())) return true;
        Player player = source.m_9236_().m_46003_(owner);
        return player != null && player.m_7307_(target);
    }

    private CrossbowSafety() {}

    @SubscribeEvent
    public static void impact(ProjectileImpactEvent event) {
        // Only entity hits are checked; block hits always go through.
        if (event.getRayTraceResult() instanceof EntityHitResult entity
                && protectedTarget(event.getProjectile(), entity.m_82443_()))
            event.setCanceled(true);
    }

    /** Cancels damage whose direct source is a projectile protecting the target. */
    @SubscribeEvent
    public static void damage(LivingAttackEvent event) {
        if (protectedTarget(event.getSource().m_7640_(), event.getEntity()))
            event.setCanceled(true);
    }
}

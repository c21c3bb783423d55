/*
 * Resolves the player behind a spell and picks an autocaster's target. kind maps an entity to
 * exactly one flag bit, which AutocasterEntity ANDs with its flags when it binds its proxy. target
 * returns the closest entity that passes the distance, sight and WandActors.canTarget checks.
 */
package jalbelio.autocaster;

import java.util.Comparator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import thaumcraft.api.wands.WandActors;

/**
 * Who casts an autocaster's spells, and what it shoots at. Target flag bits: 1 hostile monsters,
 * 2 animals, 4 players, 8 every other living entity.
 */
public final class AutocasterCombat {
    /** The player behind a spell's owner: a player itself, an autocaster's proxy, else null. */
    public static ServerPlayer spellCaster(Entity entity) {
        // An autocaster answers with its proxy, which caster makes on the first call and leaves
        // null when the level is not a ServerLevel.
        if (entity instanceof AutocasterEntity turret) return turret.caster();
        return entity instanceof ServerPlayer player ? player : null;
    }

    /** The flag bit that selects the entity. */
    static int kind(Entity entity) {
        // The order of the checks settles overlaps: an entity that is both Enemy and Animal counts
        // as hostile, bit 1. Example: flags 5 select hostiles and players.
        if (entity instanceof Enemy) return 1;
        if (entity instanceof Animal) return 2;
        return entity instanceof Player ? 4 : 8;
    }

    /**
     * The nearest living entity within range of the eye and in its sight that the proxy may target
     * (the kinds its flags select, never the autocaster itself); null when none.
     */
    static LivingEntity target(AutocasterEntity turret, ServerPlayer proxy, double range) {
        Vec3 eye = turret.m_146892_();
        // Distances are compared squared against range * range, so range 32 keeps candidates
        // within 1024 of the eye. The sight ray runs to each candidate's box centre and must hit
        // no block collider, and the smallest squared distance wins.
        return turret.m_9236_().m_6443_(LivingEntity.class, turret.m_20191_().m_82400_(range),
                        e -> e.m_6084_() && !e.m_5833_() && e.m_20238_(eye) <= range * range
                                && WandActors.canTarget(proxy, e)
                                && turret.m_9236_().m_45547_(new ClipContext(eye, e.m_20191_().m_82399_(),
                                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, turret))
                                        .m_6662_() == HitResult.Type.MISS)
                .stream().min(Comparator.comparingDouble(e -> e.m_20238_(eye))).orElse(null);
    }

    private AutocasterCombat() {}
}

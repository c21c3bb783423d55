// Stand-in for the host mod's thaumcraft.api.wands.WandActors: who really wields a wand behind a (possibly fake) player.
package thaumcraft.api.wands;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class WandActors {
    private static final Map<ServerPlayer, Entity> ACTORS = new WeakHashMap<>();
    private static final Map<ServerPlayer, Predicate<Entity>> RULES = new WeakHashMap<>();

    /** Host entry: the fake player casts on behalf of actor (an autocaster, say), at what rule selects. */
    public static synchronized void bind(ServerPlayer player, Entity actor, Predicate<Entity> rule) {
        ACTORS.put(player, actor);
        RULES.put(player, rule);
    }

    /** The actor behind the player; the player itself unless bound. */
    public static synchronized Entity resolve(ServerPlayer player) { return ACTORS.getOrDefault(player, player); }

    /** Neither the player nor its actor may be targeted, nor what the actor's rule leaves out. */
    public static synchronized boolean canTarget(ServerPlayer player, Entity target) {
        return target != player && target != resolve(player) && RULES.getOrDefault(player, e -> true).test(target);
    }
}

/*
 * Grants the one extra mid-air jump the client asks for. cloudJump adds the player to JUMPED and
 * applies a jump. The player tick removes a server player from the set once they stand on the
 * ground. So the set holds exactly the players who have spent their jump since landing. The set is
 * backed by a weak map, so it does not keep players alive.
 */
package jalbelio.expansion;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import jalbelio.FutureFeatures;

/// Server side of the restored cloud jump: one extra jump in mid-air until the player lands.
@Mod.EventBusSubscriber(modid = "jalbelio")
public final class RestoredAccessories {
    // Players that used their jump since they last stood on the ground.
    private static final Set<Player> JUMPED = Collections.newSetFromMap(new WeakHashMap<>());

    private RestoredAccessories() {
    }

    public static void cloudJump(ServerPlayer player) {
        // add returns false for a player already in the set, so a second request before landing
        // does nothing. Requests made on the ground, or while the restoration group is off, are
        // ignored.
        if (!FutureFeatures.Group.RESTORATION.enabled() || player.m_20096_() || !JUMPED.add(player)) return;
        // Applies a normal jump's upward motion, and clearing the fall distance means the extra
        // jump also cancels the fall gathered so far.
        player.m_6135_();
        player.f_19789_ = 0;
        // Sends the new motion to the client, which owns the player's movement.
        player.f_19864_ = true;
    }

    /// Server players only: the client's player ticks on another thread.
    @SubscribeEvent
    public static void land(TickEvent.PlayerTickEvent event) {
        // Checked at tick end, after this tick's movement, so the ground state used is the current
        // one.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer && event.player.m_20096_())
            JUMPED.remove(event.player);
    }
}

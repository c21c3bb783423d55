// Stand-in for the host mod's thaumcraft.api.ThaumcraftApiHelper: research each player has completed, kept per player UUID.
package thaumcraft.api;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public final class ThaumcraftApiHelper {
    private static final Map<UUID, Set<String>> COMPLETE = new ConcurrentHashMap<>();

    public static boolean isResearchComplete(Player player, String researchKey) {
        return COMPLETE.getOrDefault(player.m_20148_(), Set.of()).contains(researchKey);
    }

    /** Host entry: the player completes (or, with false, forgets) a research entry. */
    public static void setResearchComplete(Player player, String researchKey, boolean complete) {
        Set<String> keys = COMPLETE.computeIfAbsent(player.m_20148_(), id -> ConcurrentHashMap.newKeySet());
        if (complete) keys.add(researchKey);
        else keys.remove(researchKey);
    }
}

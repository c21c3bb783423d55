// Stand-in for the host mod's thaumcraft.api.research.ScannerViews: hints the scanner lens shows a player.
package thaumcraft.api.research;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;

import tc4revival.network.LensPacket;

import thaumcraft.api.Ranked;

public final class ScannerViews {
    private static final Ranked<Function<ServerPlayer, Optional<LensPacket>>> HINTS = new Ranked<>();

    public static void registerHint(String id, int priority, Function<ServerPlayer, Optional<LensPacket>> hint) { HINTS.add(id, priority, hint); }

    /** Host entry (the lens updating): every hint that has something for the player, by priority. */
    public static List<LensPacket> hints(ServerPlayer player) {
        List<LensPacket> out = new ArrayList<>();
        for (Function<ServerPlayer, Optional<LensPacket>> hint : HINTS) hint.apply(player).ifPresent(out::add);
        return out;
    }
}

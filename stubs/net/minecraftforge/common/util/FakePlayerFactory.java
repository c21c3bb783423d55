// Stand-in for Forge 47's net.minecraftforge.common.util.FakePlayerFactory: one fake player per level and profile.
package net.minecraftforge.common.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    private static final Map<List<Object>, FakePlayer> PLAYERS = new HashMap<>();

    public static FakePlayer get(ServerLevel level, GameProfile username) {
        // Never cleared here. Forge drops a level's fake players when it unloads.
        return PLAYERS.computeIfAbsent(List.of(level, username), key -> new FakePlayer(level, username));
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootParams: the context a block's drops are rolled in (plain).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

public class LootParams {
    public static class Builder {
        /**
         * Drops the level, which the real builder keeps.
         */
        public Builder(ServerLevel level) {}
    }
}

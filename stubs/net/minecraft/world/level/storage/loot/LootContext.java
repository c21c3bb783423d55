// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootContext: what a loot condition is tested against.
package net.minecraft.world.level.storage.loot;

public class LootContext {
}

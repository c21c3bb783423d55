// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.enchantment.Enchantment: an enchantment kind.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    /**
     * Takes no rarity, category or slots, unlike the game's constructor.
     */
    protected Enchantment() {}
}

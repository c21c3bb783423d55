// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.CraftingBookCategory: recipe book tabs.
package net.minecraft.world.item.crafting;

/**
 * Only MISC here; the game's enum also has BUILDING, REDSTONE and EQUIPMENT.
 */
public enum CraftingBookCategory { MISC }

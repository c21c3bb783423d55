// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.ShapelessRecipe: ingredients matched one each in any slots.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    /**
     * The group and category are dropped here, while the game keeps both for the recipe book.
     */
    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.result = result;
        this.ingredients = ingredients;
    }

    public boolean m_5818_(CraftingContainer grid, Level level) {
        List<ItemStack> inputs = new ArrayList<>();
        for (int i = 0; i < grid.m_6643_(); i++) if (!grid.m_8020_(i).m_41619_()) inputs.add(grid.m_8020_(i));
        return inputs.size() == ingredients.size() && assign(inputs, 0, new boolean[inputs.size()]);
    }

    /** Backtracking search for an input per ingredient. */
    private boolean assign(List<ItemStack> inputs, int next, boolean[] used) {
        if (next == ingredients.size()) return true;
        for (int i = 0; i < inputs.size(); i++) {
            if (used[i] || !ingredients.get(next).test(inputs.get(i))) continue;
            used[i] = true;
            if (assign(inputs, next + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) { return result.m_41777_(); }
    public boolean m_8004_(int width, int height) { return width * height >= ingredients.size(); }
    public ItemStack m_8043_(RegistryAccess registries) { return result; }
    public NonNullList<Ingredient> m_7527_() { return ingredients; }
    public ResourceLocation m_6423_() { return id; }
    /**
     * Null here, while the game's shapeless recipe returns the shapeless recipe serializer.
     */
    public RecipeSerializer<?> m_7707_() { return null; }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.ShapedRecipe: a pattern that matches anywhere in the grid, mirrored too.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final int width, height;
    private final NonNullList<Ingredient> recipeItems;
    private final ItemStack result;

    /**
     * The group and category are dropped here, while the game keeps both for the recipe book.
     */
    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height, NonNullList<Ingredient> recipeItems, ItemStack result) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
    }

    public boolean m_5818_(CraftingContainer grid, Level level) {
        for (int x = 0; x <= grid.m_39347_() - width; x++)
            for (int y = 0; y <= grid.m_39346_() - height; y++)
                if (matches(grid, x, y, true) || matches(grid, x, y, false)) return true;
        return false;
    }

    private boolean matches(CraftingContainer grid, int offsetX, int offsetY, boolean mirrored) {
        for (int x = 0; x < grid.m_39347_(); x++)
            for (int y = 0; y < grid.m_39346_(); y++) {
                int px = x - offsetX, py = y - offsetY;
                Ingredient ingredient = px >= 0 && py >= 0 && px < width && py < height
                        ? recipeItems.get((mirrored ? width - px - 1 : px) + py * width) : Ingredient.f_43901_;
                if (!ingredient.test(grid.m_8020_(x + y * grid.m_39347_()))) return false;
            }
        return true;
    }

    /** A result object: "item" and an optional "count". */
    public static ItemStack m_151274_(JsonObject json) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(json.get("item").getAsString()));
        if (item == null || item == Items.f_41852_) throw new JsonSyntaxException("Unknown item '" + json.get("item") + "'");
        // Reads only item and count, while Forge's version also reads an nbt object into the
        // result stack.
        return new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
    }

    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) { return result.m_41777_(); }
    public boolean m_8004_(int width, int height) { return width >= this.width && height >= this.height; }
    public ItemStack m_8043_(RegistryAccess registries) { return result; }
    public NonNullList<Ingredient> m_7527_() { return recipeItems; }
    public ResourceLocation m_6423_() { return id; }
    /**
     * Null here, while the game's shaped recipe returns the shaped recipe serializer.
     */
    public RecipeSerializer<?> m_7707_() { return null; }
}

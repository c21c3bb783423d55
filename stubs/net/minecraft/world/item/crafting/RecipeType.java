// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeType: a recipe category key.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> f_44107_ = register("crafting");

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation name) {
        return new RecipeType<>() {
            public String toString() { return name.toString(); }
        };
    }

    private static <T extends Recipe<?>> RecipeType<T> register(String path) {
        RecipeType<T> type = simple(new ResourceLocation("minecraft", path));
        ForgeRegistries.RECIPE_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }
}

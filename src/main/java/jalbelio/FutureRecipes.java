/*
 * Registers one recipe serializer, revealing_helmet, through a deferred register that register
 * must hand to an event bus. A RevealingHelmet recipe matches a grid when each of its non-empty
 * stacks can be paired with its own ingredient, which pair finds by backtracking, and it always
 * yields the fixed result. Codec builds the recipe from JSON on load, and for the network it
 * writes the result and then the ingredient list, reading them back in the same order.
 */
package jalbelio;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * This mod's own recipe serializers. KubeJS scripts reach them through JalbeLioKubeJSPlugin.
 */
public final class FutureRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, LegacyContent.MOD_ID);
    public static final RegistryObject<RecipeSerializer<RevealingHelmet>> REVEALING_HELMET = SERIALIZERS.register(
            "revealing_helmet", Codec::new);

    private FutureRecipes() {
    }

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
    }

    /**
     * Shapeless crafting: the grid's non-empty stacks must pair one to one with the ingredients.
     * JSON keys: "result" (an item stack) and "ingredients" (an array of ingredients).
     */
    public record RevealingHelmet(ResourceLocation id, ItemStack result, List<Ingredient> ingredients)
            implements CraftingRecipe {
        @Override
        public boolean m_5818_(CraftingContainer container, Level level) {
            // Empty slots are dropped first, so neither the grid layout nor the positions of the
            // stacks affect the match.
            var stacks = new ArrayList<ItemStack>();
            for (int slot = 0; slot < container.m_6643_(); slot++)
                if (!container.m_8020_(slot).m_41619_()) stacks.add(container.m_8020_(slot));
            // The count check comes first. Three stacks against two ingredients could never pair,
            // and equal counts mean a full pairing uses every ingredient exactly once.
            return stacks.size() == ingredients.size() && pair(stacks, 0, new boolean[stacks.size()]);
        }

        /**
         * Tries each unused ingredient for the stack at index and backtracks, so an ingredient
         * that accepts several stacks never blocks a valid pairing.
         */
        private boolean pair(List<ItemStack> stacks, int index, boolean[] used) {
            // Every stack has been placed, and because the counts are equal every ingredient is
            // now taken.
            if (index == stacks.size()) return true;
            for (int i = 0; i < ingredients.size(); i++) {
                if (used[i] || !ingredients.get(i).test(stacks.get(index))) continue;
                used[i] = true;
                if (pair(stacks, index + 1, used)) return true;
                // Releasing the ingredient is what makes the search backtrack. Example:
                // ingredients [any planks, oak planks] with stacks [oak, birch]. Oak takes
                // ingredient 0 and birch then fails on ingredient 1, so 0 is freed, oak takes 1
                // and birch takes 0.
                used[i] = false;
            }
            return false;
        }

        @Override
        public ItemStack m_5874_(CraftingContainer container, RegistryAccess registries) {
            return result.m_41777_();
        }

        @Override
        public boolean m_8004_(int width, int height) {
            // Any grid with at least as many cells as ingredients fits. With four ingredients, 2
            // by 2 passes and 1 by 3 does not.
            return width * height >= ingredients.size();
        }

        @Override
        public ItemStack m_8043_(RegistryAccess registries) {
            return result;
        }

        @Override
        public ResourceLocation m_6423_() {
            return id;
        }

        @Override
        public RecipeSerializer<?> m_7707_() {
            // REVEALING_HELMET is resolved here, so the serializer must already be registered when
            // this is called.
            return REVEALING_HELMET.get();
        }
    }

    private static final class Codec implements RecipeSerializer<RevealingHelmet> {
        @Override
        public RevealingHelmet m_6729_(ResourceLocation id, JsonObject json) {
            var ingredients = new ArrayList<Ingredient>();
            // Ingredients keep the array order, which changes only the order pair tries them in,
            // never which grids match.
            for (var element : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.m_288218_(element, false));
            // List.copyOf makes the ingredient list unmodifiable, so a loaded recipe's ingredients
            // can't change afterwards.
            return new RevealingHelmet(id, ShapedRecipe.m_151274_(json.getAsJsonObject("result")), List.copyOf(ingredients));
        }

        @Override
        public RevealingHelmet m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // Read in the order m_6178_ writes: result, then the ingredient list.
            var result = buf.m_130267_();
            List<Ingredient> ingredients = buf.m_236838_(ArrayList::new, Ingredient::m_43940_);
            return new RevealingHelmet(id, result, List.copyOf(ingredients));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, RevealingHelmet recipe) {
            buf.m_130055_(recipe.result());
            // The ingredients go out as one counted list, each through m_43923_, and m_8005_ reads
            // them back with Ingredient::m_43940_; both sides must change together.
            buf.m_236828_(recipe.ingredients(), (out, ingredient) -> ingredient.m_43923_(out));
        }
    }
}

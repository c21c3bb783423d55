/*
 * Registers a golem crop rule for crop blocks in the "pamhc2crops" registry namespace, active only
 * while the FOOD feature group is enabled. Harvesting rechecks the block, breaks it with drops and
 * can then replant. To replant, it takes one nearby dropped item that either is the crop's seed or
 * crafts into it by a one-input recipe. How many seeds such an item yields is cached per recipe
 * manager for stacks without NBT tags.
 */
package jalbelio.compat;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import thaumcraft.api.golems.GolemCropRegistry;

import jalbelio.FutureFeatures;

public final class PamsCompat {
    private PamsCompat() {
    }

    public static void setup() {
        GolemCropRegistry.register(new ResourceLocation("jalbelio", "pams_crops"), 10, new GolemCropRegistry.Rule() {
            public boolean matches(BlockState state) {
                if (!FutureFeatures.Group.FOOD.enabled())
                    return false;
                ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                return id != null && id.m_135827_().equals("pamhc2crops") && state.m_60734_() instanceof CropBlock;
            }

            // Casts without a check, so the state's block must be a CropBlock, the condition
            // matches requires.
            public boolean mature(ServerLevel level, BlockPos pos, BlockState state) {
                return ((CropBlock) state.m_60734_()).m_52307_(state);
            }

            public boolean harvest(GolemCropRegistry.Context context) {
                // Re-validates the spot: the position must be loaded, still hold exactly the
                // captured state and still be mature, or nothing is broken.
                if (!context.loaded(context.pos()) || !context.level().m_8055_(context.pos()).equals(context.original())
                        || !mature(context.level(), context.pos(), context.original()))
                    return false;
                CropBlock crop = (CropBlock) context.original().m_60734_();
                // The seed stack is read before breaking, while the crop block is still in place.
                ItemStack seed = crop.m_7397_(context.level(), context.pos(), context.original());
                if (!context.breakBlock(context.pos(), true))
                    return false;
                // A broken crop counts as a successful harvest even when replanting is off or no
                // seed stack exists.
                if (!context.replant() || seed.m_41619_())
                    return true;
                // Scans item entities within 2 blocks of the crop. The first live drop with a
                // nonzero yield gets the only planting attempt, and the loop breaks whether or not
                // placement succeeds.
                for (ItemEntity drop : context.level().m_45976_(ItemEntity.class, new AABB(context.pos()).m_82400_(2))) {
                    if (!drop.m_6084_())
                        continue;
                    int seeds = seedYield(context.level(), drop.m_32055_(), seed);
                    if (seeds == 0)
                        continue;
                    // Plants the crop at age 0 and spends one item of the drop. An emptied drop is
                    // discarded; otherwise it takes the shrunken copy.
                    if (context.place(context.pos(), crop.m_52289_(0))) {
                        ItemStack remainder = drop.m_32055_().m_41777_();
                        remainder.m_41774_(1);
                        if (remainder.m_41619_())
                            drop.m_146870_();
                        else
                            drop.m_32045_(remainder);
                        // One seed's worth went into the replant, so the rest is spawned at the
                        // crop; for example a yield of 4 drops 3 seeds.
                        if (seeds > 1) {
                            ItemStack surplus = seed.m_41777_();
                            surplus.m_41764_(seeds - 1);
                            Block.m_49840_(context.level(), context.pos(), surplus);
                        }
                    }
                    break;
                }
                return true;
            }
        });
    }

    /**
     * Cache key made of item types only; NBT is ignored, which is why only tagless stacks use the
     * cache.
     */
    private record SeedPair(Item ingredient, Item seed) {
    }

    /**
     * Weak keys let the entries for a recipe manager go once that manager is no longer referenced.
     * The outer map is synchronized and each inner map is concurrent.
     */
    private static final Map<RecipeManager, Map<SeedPair, Integer>> SEED_YIELD_CACHE = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * A drop that matches the seed in item and tags yields 1 directly. Items that leave a crafting
     * remainder yield 0, so they are never used up.
     */
    private static int seedYield(ServerLevel level, ItemStack ingredient, ItemStack seed) {
        if (ItemStack.m_150942_(ingredient, seed))
            return 1;
        if (ingredient.hasCraftingRemainingItem())
            return 0;
        boolean tagless = !ingredient.m_41782_() && !seed.m_41782_();
        RecipeManager rm = level.m_7465_();
        SeedPair pair = new SeedPair(ingredient.m_41720_(), seed.m_41720_());
        if (tagless) {
            Map<SeedPair, Integer> perManager = SEED_YIELD_CACHE.computeIfAbsent(rm, ignored -> new ConcurrentHashMap<>());
            Integer cached = perManager.get(pair);
            if (cached != null)
                return cached;
            // Two threads may compute the same pair at once, but both store the same value.
            int computed = computeSeedYield(level, ingredient, seed);
            perManager.put(pair, computed);
            return computed;
        }
        return computeSeedYield(level, ingredient, seed);
    }

    /**
     * Checks only shaped and shapeless crafting recipes whose result matches the seed. The first
     * recipe with exactly one non-empty input that accepts the drop supplies the yield as its
     * result count, for example 2 for one item making two seeds. With no such recipe the yield is
     * 0.
     */
    private static int computeSeedYield(ServerLevel level, ItemStack ingredient, ItemStack seed) {
        for (CraftingRecipe recipe : level.m_7465_().m_44013_(RecipeType.f_44107_)) {
            // Only shaped and shapeless recipes are considered, and special recipes are skipped.
            if ((!(recipe instanceof ShapedRecipe) && !(recipe instanceof ShapelessRecipe)) || recipe.m_5598_())
                continue;
            ItemStack result = recipe.m_8043_(level.m_9598_());
            if (!ItemStack.m_150942_(result, seed))
                continue;
            // Empty ingredients are dropped. The recipe qualifies only if one input remains and it
            // accepts the drop; its result count is the yield.
            List<Ingredient> inputs = recipe.m_7527_().stream().filter(value -> !value.m_43947_()).toList();
            if (inputs.size() == 1 && inputs.get(0).test(ingredient))
                return result.m_41613_();
        }
        return 0;
    }
}

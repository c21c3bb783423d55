/*
 * Supplies a crucible recipe that turns a quartz sliver into an essence crystal. forSliver
 * inspects a crucible input and, when it qualifies, builds a recipe for the chosen aspect. The
 * constructor derives both the recipe id and a JSON definition from that aspect. The result
 * methods then hand out one crystal of it whatever the input holds.
 */
package jalbelio.expansion;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.TCAspects;
import tc4revival.content.CrucibleRecipe;
import tc4revival.content.EssenceCrystalItem;
import tc4revival.content.TCItems;

import jalbelio.FutureFeatures;
import jalbelio.LegacyContent;

/// Crucible recipe: quartz sliver -> essence crystal of the dominant aspect (each aspect counted up to 2).
/// Offered only while the restoration group is enabled.
public final class QuartzCrystalRecipe extends CrucibleRecipe {
    /**
     * The aspect chosen by forSliver; it fixes the recipe id, the cost and the crystal produced.
     */
    private final Aspect aspect;

    private QuartzCrystalRecipe(Aspect aspect) {
        super(recipeId(aspect.tag()), definition(aspect));
        this.aspect = aspect;
    }

    /**
     * Each aspect gets its own recipe id, e.g. "ordo" -> jalbelio:vis_crystal/ordo and
     * "mod:foo" -> jalbelio:vis_crystal_addon/mod/foo.
     */
    static ResourceLocation recipeId(String tag) {
        // Addon aspects are "namespace:id" -> a nested path.
        String path = tag.contains(":") ? "vis_crystal_addon/" + tag.replace(':', '/') : "vis_crystal/" + tag;
        return ResourceLocation.fromNamespaceAndPath("jalbelio", path);
    }

    static Optional<CrucibleRecipe> forSliver(Level level, Input input) {
        // Empty unless slot 0 holds a quartz sliver and the restoration group is on.
        if (!input.m_8020_(0).m_150930_(LegacyContent.QUARTZ_SLIVER.get()) || !FutureFeatures.Group.RESTORATION.enabled()) return Optional.empty();
        // Counts are capped at 2 before comparing, so ordo 5 and aer 2 tie at 2; Stream.max keeps
        // the first of equal maxima, so the view's iteration order decides between them. With no
        // aspects at all, aer is used.
        Aspect dominant = input.aspects().view().entrySet().stream()
            .max(Comparator.comparingInt(entry -> Math.min(2, entry.getValue())))
            .map(Map.Entry::getKey)
            .orElseGet(() -> TCAspects.catalog().require("aer"));
        return Optional.of(new QuartzCrystalRecipe(dominant));
    }

    /**
     * Cost is 2 of the chosen aspect, the sliver is the catalyst and an essence crystal is the
     * result.
     */
    private static JsonObject definition(Aspect aspect) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("research", "");
        JsonObject costs = new JsonObject();
        costs.addProperty(aspect.tag(), 2);
        JsonObject input = new JsonObject();
        input.addProperty("item", "jalbelio:quartz_sliver");
        JsonObject result = new JsonObject();
        result.addProperty("item", "thaumcraft:essence_crystal");
        recipe.add("aspects", costs);
        recipe.add("catalyst", input);
        recipe.add("result", result);
        return recipe;
    }

    @Override
    public ItemStack assemble(Input input, RegistryAccess registries) {
        return m_8043_(registries);
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registries) {
        // One crystal of the stored aspect; assemble and the Container variant both end here, so
        // the input never changes the output.
        return ((EssenceCrystalItem) TCItems.ESSENCE_CRYSTAL.get()).of(aspect, 1);
    }

    // Container-based variant delegates to the typed input.
    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        // Throws ClassCastException if the container is not an Input.
        return assemble((Input) container, access);
    }
}

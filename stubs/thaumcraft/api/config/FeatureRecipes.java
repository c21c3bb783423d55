// Stand-in for the host mod's thaumcraft.api.config.FeatureRecipes: gates that switch recipes off by id.
package thaumcraft.api.config;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

import thaumcraft.api.Ranked;

public final class FeatureRecipes {
    private record Gate(Predicate<ResourceLocation> matches, BooleanSupplier enabled) {}

    private static final Ranked<Gate> GATES = new Ranked<>();

    public static void register(ResourceLocation gateId, Predicate<ResourceLocation> recipeIdMatcher, BooleanSupplier enabled) {
        GATES.add(gateId.toString(), 0, new Gate(recipeIdMatcher, enabled));
    }

    /** Host entry: a recipe is enabled unless a gate that matches it is off. */
    public static boolean enabled(ResourceLocation recipeId) {
        for (Gate gate : GATES)
            if (gate.matches.test(recipeId) && !gate.enabled.getAsBoolean()) return false;
        return true;
    }
}

// Stand-in for the host mod's thaumcraft.api.crafting.MagicRecipeProviders: code-driven crucible recipes, asked in priority order.
package thaumcraft.api.crafting;

import java.util.Optional;

import net.minecraft.world.level.Level;

import tc4revival.content.CrucibleRecipe;

import thaumcraft.api.Ranked;

public final class MagicRecipeProviders {
    public interface CrucibleProvider {
        Optional<CrucibleRecipe> find(Level level, CrucibleRecipe.Input input);
    }

    private static final Ranked<CrucibleProvider> CRUCIBLE = new Ranked<>();

    public static void registerCrucible(String id, int priority, CrucibleProvider provider) { CRUCIBLE.add(id, priority, provider); }

    /** Host entry (the crucible): the first provided recipe that matches the input. */
    public static Optional<CrucibleRecipe> crucible(Level level, CrucibleRecipe.Input input) {
        for (CrucibleProvider provider : CRUCIBLE) {
            Optional<CrucibleRecipe> recipe = provider.find(level, input).filter(r -> r.m_5818_(input, level));
            if (recipe.isPresent()) return recipe;
        }
        return Optional.empty();
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeManager: the loaded recipes by id and type.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    public void m_44024_(Iterable<Recipe<?>> recipes) {
        byName.clear();
        // A repeated id silently replaces the earlier recipe here, unlike Minecraft, which throws
        // on a duplicate id.
        recipes.forEach(recipe -> byName.put(recipe.m_6423_(), recipe));
    }

    public Collection<Recipe<?>> m_44051_() { return byName.values(); }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        return byName.values().stream().filter(recipe -> recipe.m_6671_() == type).map(recipe -> (T) recipe).toList();
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return this.<C, T>m_44013_(type).stream().filter(recipe -> recipe.m_5818_(container, level)).findFirst();
    }
}

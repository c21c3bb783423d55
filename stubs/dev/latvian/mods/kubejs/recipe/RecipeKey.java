// Stand-in for KubeJS's dev.latvian.mods.kubejs.recipe.RecipeKey: one named JSON key of a recipe schema.
package dev.latvian.mods.kubejs.recipe;

public final class RecipeKey<T> {
    public final String name;

    public RecipeKey(String name) {
        this.name = name;
    }
}

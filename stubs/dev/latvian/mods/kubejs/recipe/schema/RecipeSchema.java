// Stand-in for KubeJS's dev.latvian.mods.kubejs.recipe.schema.RecipeSchema: the keys a recipe type reads.
package dev.latvian.mods.kubejs.recipe.schema;

import dev.latvian.mods.kubejs.recipe.RecipeKey;

public class RecipeSchema {
    public final RecipeKey<?>[] keys;

    public RecipeSchema(RecipeKey<?>... keys) {
        this.keys = keys;
    }
}

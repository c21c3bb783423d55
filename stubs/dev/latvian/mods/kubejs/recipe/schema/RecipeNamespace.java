// Stand-in for KubeJS's dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace: the schemas registered under one namespace, by id.
package dev.latvian.mods.kubejs.recipe.schema;

import java.util.LinkedHashMap;

public class RecipeNamespace extends LinkedHashMap<String, RecipeSchema> {
    public RecipeNamespace register(String id, RecipeSchema schema) {
        put(id, schema);
        return this;
    }
}

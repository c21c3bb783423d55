// Stand-in for KubeJS's dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent: hands plugins the namespaces they register schemas in.
package dev.latvian.mods.kubejs.recipe.schema;

import java.util.Map;

public record RegisterRecipeSchemasEvent(Map<String, RecipeNamespace> namespaces) {
    public RecipeNamespace namespace(String name) {
        return namespaces.computeIfAbsent(name, key -> new RecipeNamespace());
    }
}

// Stand-in for KubeJS's dev.latvian.mods.kubejs.KubeJSPlugin: the plugin base whose hooks KubeJS calls.
package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;

public class KubeJSPlugin {
    public void registerRecipeSchemas(RegisterRecipeSchemasEvent event) {
    }
}

/*
 * Registers with KubeJS a revealing_helmet recipe type in the jalbelio namespace, built by the
 * shared Thaumcraft schema helper from result and ingredients keys plus an empty second key array.
 */
package jalbelio.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;

import tc4revival.compat.kubejs.ThaumcraftSchemas;

public class JalbeLioKubeJSPlugin extends KubeJSPlugin {

    @Override
    public void registerRecipeSchemas(RegisterRecipeSchemasEvent event) {
        RecipeNamespace namespace = event.namespace("jalbelio");
        namespace.register("revealing_helmet", ThaumcraftSchemas.simple(
                new RecipeKey[] { ThaumcraftSchemas.output("result"), ThaumcraftSchemas.inputs("ingredients") },
                new RecipeKey[0]));
    }
}

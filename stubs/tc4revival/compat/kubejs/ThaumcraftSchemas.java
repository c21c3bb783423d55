// Stand-in for the host mod's tc4revival.compat.kubejs.ThaumcraftSchemas: builds KubeJS recipe schemas from named keys.
package tc4revival.compat.kubejs;

import java.util.stream.Stream;

import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;

public final class ThaumcraftSchemas {
    /** A schema over the keys followed by the second (optional) keys. */
    public static RecipeSchema simple(RecipeKey<?>[] keys, RecipeKey<?>[] secondKeys) {
        return new RecipeSchema(Stream.concat(Stream.of(keys), Stream.of(secondKeys)).toArray(RecipeKey<?>[]::new));
    }

    /** An output-item key read from jsonKey. */
    public static RecipeKey<?> output(String jsonKey) { return new RecipeKey<>(jsonKey); }

    /** An input-ingredient-list key read from jsonKey. */
    public static RecipeKey<?> inputs(String jsonKey) { return new RecipeKey<>(jsonKey); }
}

/*
 * With kubejs counted as loaded, checks that the mod's KubeJS plugin registers a revealing_helmet
 * recipe schema under jalbelio, with keys result and then ingredients.
 */
package jalbelio.compat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import dev.latvian.mods.kubejs.KubeJSPlugins;
import jalbelio.TestHost;

class KubeJSCompatTest {
    @Test void pluginListedForKubeJSRegistersTheRevealingHelmetSchema() {
        TestHost.start("kubejs");
        var schema = KubeJSPlugins.registerRecipeSchemas().get("jalbelio").get("revealing_helmet");
        assertEquals(List.of("result", "ingredients"), Arrays.stream(schema.keys).map(key -> key.name).toList());
    }
}

// Stand-in for KubeJS's dev.latvian.mods.kubejs.KubeJSPlugins: finds the plugins that mods list in a kubejs.plugins.txt resource and calls their hooks.
package dev.latvian.mods.kubejs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;

public final class KubeJSPlugins {
    private static List<KubeJSPlugin> plugins;

    /** Every plugin class named in a kubejs.plugins.txt on the class path (one a line; blank and # lines skipped), made once. */
    public static synchronized List<KubeJSPlugin> getAll() {
        if (plugins != null) return plugins;
        List<KubeJSPlugin> found = new ArrayList<>();
        ClassLoader loader = KubeJSPlugins.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("kubejs.plugins.txt")))
                try (InputStream in = url.openStream()) {
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                        line = line.strip();
                        if (!line.isEmpty() && !line.startsWith("#"))
                            found.add((KubeJSPlugin) Class.forName(line, true, loader).getConstructor().newInstance());
                    }
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load a KubeJS plugin", e);
        }
        return plugins = List.copyOf(found);
    }

    /** Host entry (KubeJS building its recipe schemas): each plugin registers into the namespaces, which are returned by name. */
    public static Map<String, RecipeNamespace> registerRecipeSchemas() {
        RegisterRecipeSchemasEvent event = new RegisterRecipeSchemasEvent(new LinkedHashMap<>());
        getAll().forEach(plugin -> plugin.registerRecipeSchemas(event));
        return event.namespaces();
    }
}

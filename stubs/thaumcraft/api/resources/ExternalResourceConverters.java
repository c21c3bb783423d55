// Stand-in for the host mod's thaumcraft.api.resources.ExternalResourceConverters: rewriters of a resource map before it becomes a pack.
package thaumcraft.api.resources;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

public final class ExternalResourceConverters {
    private static final Map<ResourceLocation, Consumer<Map<String, byte[]>>> CONVERTERS = new LinkedHashMap<>();

    public static synchronized void register(ResourceLocation id, Consumer<Map<String, byte[]>> converter) { CONVERTERS.put(id, converter); }

    /** Host entry: runs one converter on the map in place; false when none has that id. */
    public static synchronized boolean run(ResourceLocation id, Map<String, byte[]> resources) {
        Consumer<Map<String, byte[]>> converter = CONVERTERS.get(id);
        if (converter != null) converter.accept(resources);
        return converter != null;
    }
}

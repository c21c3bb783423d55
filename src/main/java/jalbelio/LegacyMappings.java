/*
 * Handles the missing-mappings event for six registries. For each id reported under OLD_NAMESPACE
 * it builds the same path under LegacyContent.MOD_ID, and it remaps to that entry only when the
 * registry holds it.
 */
package jalbelio;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;

/**
 * Moves ids saved under the old thaumicomniverse namespace, the one whose server config
 * FutureFeatures migrates from, to this mod's entry of the same path where one exists.
 */
public final class LegacyMappings {
    static final String OLD_NAMESPACE = "thaumicomniverse";

    private LegacyMappings() {
    }

    static void missing(MissingMappingsEvent event) {
        remap(event, ForgeRegistries.ITEMS);
        remap(event, ForgeRegistries.BLOCKS);
        remap(event, ForgeRegistries.BLOCK_ENTITY_TYPES);
        remap(event, ForgeRegistries.ENTITY_TYPES);
        remap(event, ForgeRegistries.MENU_TYPES);
        remap(event, ForgeRegistries.SOUND_EVENTS);
    }

    /**
     * Ids with no entry of the same path here stay missing.
     */
    private static <T> void remap(MissingMappingsEvent event, IForgeRegistry<T> registry) {
        for (var mapping : event.getMappings(registry.getRegistryKey(), OLD_NAMESPACE)) {
            // Only the namespace changes. Example: OLD_NAMESPACE:copper_lamp is looked up as
            // MOD_ID:copper_lamp.
            var id = new ResourceLocation(LegacyContent.MOD_ID, mapping.getKey().m_135815_());
            // containsKey guards the remap, so an old id with no counterpart here is left to the
            // event's own handling.
            if (registry.containsKey(id)) mapping.remap(registry.getValue(id));
        }
    }
}

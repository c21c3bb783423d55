/*
 * Remaps two missing gtceu item ids to this mod's brass items when the missing-mappings event
 * reports them; every other gtceu id is left alone.
 */
package jalbelio;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

/**
 * Alchemical brass when gtceu is loaded. This mod's ingot and sheet stand for the brass that
 * gtceu once held as its own alchemical_brass ingot and plate; both calls run only with gtceu.
 */
public final class LegacyBrassMaterials {
    private LegacyBrassMaterials() {
    }

    /**
     * Nothing is added to gtceu here: its material API is not on this build's classpath, so the
     * brass keeps this mod's own ids and the old gtceu ids are moved by missing.
     */
    static void register(IEventBus bus) {
    }

    static void missing(MissingMappingsEvent event) {
        for (var mapping : event.getMappings(ForgeRegistries.Keys.ITEMS, "gtceu")) {
            // Only the path is compared, because getMappings has already limited the namespace to
            // gtceu. The ingot maps to BRASS and the plate to this mod's alchemical_brass_sheet.
            switch (mapping.getKey().m_135815_()) {
                case "alchemical_brass_ingot" -> mapping.remap(LegacyContent.BRASS.get());
                case "alchemical_brass_plate" -> mapping.remap(ForgeRegistries.ITEMS.getValue(
                        new ResourceLocation(LegacyContent.MOD_ID, "alchemical_brass_sheet")));
                default -> { }
            }
        }
    }
}

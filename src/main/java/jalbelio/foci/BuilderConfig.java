/*
 * Builds the builder focus's server config on one shared ForgeConfigSpec.Builder, whose values
 * must all be defined before register builds and registers the spec. register also sets up the
 * builder network and a research filter.
 */
package jalbelio.foci;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import thaumcraft.api.research.ResearchCategories;

/// Server config for the builder focus.
public class BuilderConfig {
    private static final ForgeConfigSpec.Builder B = new ForgeConfigSpec.Builder();

    /**
     * Which existing blocks placement may replace; any value outside the three listed fails
     * validation.
     */
    public static final ForgeConfigSpec.ConfigValue<String> REPLACE =
        B.defineInList("builder.replace", "none", List.of("none", "replaceable", "any"));

    /**
     * Placement rate, 4 blocks per tick by default, limited to 1 through 64.
     */
    public static final ForgeConfigSpec.IntValue RATE =
        B.defineInRange("builder.blocks_per_tick", 4, 1, 64);

    /// Blocks per tick for blueprint placement.
    public static final ForgeConfigSpec.IntValue BLUEPRINT_RATE =
        B.defineInRange("builder.blueprint_blocks_per_tick", 8, 1, 64);

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, B.build(), "jalbelio-builder.toml");
        BuilderNetwork.register();
        // Hides the blueprint research when Create is unavailable.
        ResearchCategories.registerEnablementFilter(
            ResourceLocation.parse("jalbelio:builder_blueprints"),
            key -> !key.equals("jalbelio:FOCUSBUILDER_BLUEPRINT") || BuilderBlueprint.available());
    }
}

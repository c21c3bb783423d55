/*
 * Reapplies the feature gates to the server's recipes when it starts and after each full datapack
 * reload, and remaps missing legacy registry entries.
 */
package jalbelio;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

@Mod.EventBusSubscriber(modid = LegacyContent.MOD_ID)
public final class FutureLifecycle {
    /**
     * Only recipes that implement FeatureRecipeMutation are touched; omniverse$applyFeatures lets
     * each one re-check its gates.
     */
    private static void recipes(RecipeManager manager) {
        for (var recipe : manager.m_44051_())
            if (recipe instanceof FeatureRecipeMutation mutable)
                mutable.omniverse$applyFeatures();
    }

    @SubscribeEvent
    public static void start(ServerAboutToStartEvent event) {
        recipes(event.getServer().m_129894_());
    }

    /**
     * HIGHEST priority makes the gates apply before lower-priority sync listeners run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void sync(OnDatapackSyncEvent event) {
        // Only a full reload (no single joining player) re-applies the feature gates.
        if (event.getPlayer() != null) return;
        var server = event.getPlayerList().m_7873_();
        recipes(server.m_129894_());
    }

    @SubscribeEvent
    public static void missing(MissingMappingsEvent event) {
        LegacyMappings.missing(event);
        // LegacyMappings handles its own entries first. After that, thaumcraft's
        // alchemical_brass_ingot item ids are pointed at this mod's brass ingot.
        for (var mapping : event.getMappings(ForgeRegistries.Keys.ITEMS, "thaumcraft"))
            if (mapping.getKey().m_135815_().equals("alchemical_brass_ingot"))
                mapping.remap(LegacyContent.BRASS.get());
        if (ModList.get().isLoaded("gtceu")) LegacyBrassMaterials.missing(event);
    }
}

package jalbelio.expansion;

import java.util.Iterator;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import thaumcraft.api.config.FeatureRecipes;
import thaumcraft.api.crafting.MagicRecipeProviders;
import thaumcraft.api.research.ResearchCategories;

import jalbelio.FutureFeatures;

/// Registers the restoration group's hooks into recipes, research and creative tabs.
@Mod.EventBusSubscriber(modid = "jalbelio", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class RestoredIntegration {
    // Thaumic Bases' Advanced Alchemical Furnace, hidden while the restoration group is on.
    public static final ResourceLocation OLD_FURNACE = ResourceLocation.parse("thaumicbases:advanced_alchemical_furnace");

    /**
     * All three hooks read this on each call rather than caching it, so they follow the group's
     * current state.
     */
    public static boolean hideOldFurnace() {
        return FutureFeatures.Group.RESTORATION.enabled();
    }

    public static void register() {
        PreferredMaterialIngredient.register();

        // QUARTZ_SLIVER + crucible -> essence crystal.
        MagicRecipeProviders.registerCrucible("jalbelio:quartz_sliver", 0, QuartzCrystalRecipe::forSliver);

        // Hides the old furnace's research while it is replaced.
        ResearchCategories.registerEnablementFilter(ResourceLocation.parse("jalbelio:restored_smelter"),
            key -> !key.equals("TB.AdvAlc") || !hideOldFurnace());

        // Disables the old furnace's recipe while it is replaced.
        FeatureRecipes.register(ResourceLocation.parse("jalbelio:replaced_smelter"),
            id -> id.toString().equals("thaumicbases:machines/advfurnacerecipe"), () -> !hideOldFurnace());
    }

    /// See [#hideOldFurnace]. Removes the old furnace from creative tabs while it is hidden.
    @SubscribeEvent
    public static void creative(BuildCreativeModeTabContentsEvent event) {
        if (!hideOldFurnace()) return;
        // Entries are removed through the iterator so the traversal stays valid while the list
        // shrinks.
        Iterator<Map.Entry<ItemStack, CreativeModeTab.TabVisibility>> entries = event.getEntries().iterator();
        while (entries.hasNext()) {
            if (OLD_FURNACE.equals(ForgeRegistries.ITEMS.getKey(entries.next().getKey().m_41720_()))) entries.remove();
        }
    }

    private RestoredIntegration() {
    }
}

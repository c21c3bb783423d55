/*
 * Sets up the mod from its constructor: feature config and gates, loot and recipe hooks, resource
 * converters and core content first, then compat content only for the mods that are loaded. The
 * shared item register and a creative tab are attached to the mod bus only after every item entry
 * has been added. During common setup the constructor queues research JSON rewriting, wand gating,
 * a recharge veto and a celestial scanner hint to run on the main thread. Most feature checks here
 * call back into FutureFeatures.
 */
package jalbelio;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

import tc4revival.network.LensPacket;

import thaumcraft.api.research.ResearchDataContributors;
import thaumcraft.api.research.ScannerViews;
import thaumcraft.api.resources.ExternalResourceConverters;
import thaumcraft.api.wands.MagicOperationRules;
import thaumcraft.api.wands.WandRechargePolicies;

import jalbelio.autocaster.Autocasters;
import jalbelio.compat.BotaniaCompat;
import jalbelio.compat.EvilCraftCompat;
import jalbelio.compat.ImmersiveEngineeringCompat;
import jalbelio.compat.IndustrialForegoingCompat;
import jalbelio.compat.PamsCompat;
import jalbelio.compat.TinkersCompat;
import jalbelio.compat.bees.BeeAuraContent;
import jalbelio.compat.bees.LegacyBeeHives;
import jalbelio.compat.bees.LegacyBeeResources;
import jalbelio.compat.bees.MagicBeeProducts;
import jalbelio.compat.exdeorum.ExDeorumCompat;
import jalbelio.compat.machinery.MachineryContent;
import jalbelio.compat.railcraft.ArcaneCrowbar;
import jalbelio.devices.Devices;
import jalbelio.expansion.CelestialNotes;
import jalbelio.expansion.RestoredContent;
import jalbelio.expansion.RestoredIntegration;
import jalbelio.expansion.RestoredResources;
import jalbelio.foci.FutureFoci;
import jalbelio.inscription.FocalArts;

@Mod(LegacyContent.MOD_ID)
public final class JalbeLio {
    public JalbeLio() {
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        var mods = ModList.get();
        // Calling FutureFeatures first runs its static initializer, which builds the feature
        // config before any later step asks a group whether it is enabled.
        FutureFeatures.register();
        FeatureLootCondition.register(bus);
        FutureRecipes.register(bus);
        ExternalResourceConverters.register(
            ResourceLocation.parse("jalbelio:restored"),
            RestoredResources::append);
        ExternalResourceConverters.register(
            ResourceLocation.parse("jalbelio:legacy_bees"),
            LegacyBeeResources::prepare);
        RestoredIntegration.register();
        RestoredContent.register(bus);
        FutureFoci.register(bus);
        FocalArts.register(bus);
        Autocasters.register(bus);
        Devices.register(bus);
        // Each compat registration is guarded by its mod's isLoaded check. Some of them add
        // entries to the shared ITEMS register, so they must all run before ITEMS is attached to
        // the bus.
        if (mods.isLoaded("exdeorum")) ExDeorumCompat.register(LegacyContent.ITEMS, bus);
        if (mods.isLoaded("tconstruct")) TinkersCompat.register(bus);
        if (mods.isLoaded("botania")) BotaniaCompat.register(LegacyContent.ITEMS, bus);
        if (mods.isLoaded("evilcraft")) EvilCraftCompat.register(LegacyContent.ITEMS);
        // The bee content needs both forestry and mobees to be loaded.
        if (mods.isLoaded("forestry") && mods.isLoaded("mobees")) {
            MagicBeeProducts.register(LegacyContent.ITEMS);
            LegacyBeeHives.register(LegacyContent.ITEMS, bus);
            BeeAuraContent.register(LegacyContent.ITEMS, bus);
        }
        if (mods.isLoaded("modular_machinery_reborn")) MachineryContent.register(LegacyContent.ITEMS, bus);
        if (mods.isLoaded("immersiveengineering")) ImmersiveEngineeringCompat.register();
        if (mods.isLoaded("industrialforegoing")) IndustrialForegoingCompat.register(bus);
        if (mods.isLoaded("railcraft")) {
            // The boolean is the only difference between the two crowbars: false for thaumium and
            // true for void.
            LegacyContent.ITEMS.register("thaumium_crowbar", () -> new ArcaneCrowbar(false));
            LegacyContent.ITEMS.register("void_crowbar", () -> new ArcaneCrowbar(true));
        }
        LegacyContent.ITEMS.register("alchemical_brass_sheet", () -> new Item(new Item.Properties()));
        if (mods.isLoaded("gtceu")) LegacyBrassMaterials.register(bus);
        // This attaches the shared register, so it has to come after every ITEMS.register call
        // above, including those made inside compat classes.
        LegacyContent.ITEMS.register(bus);
        var tabs = DeferredRegister.create(Registries.f_279569_, LegacyContent.MOD_ID);
        tabs.register("restoration", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.jalbelio"))
            .m_257737_(() -> new ItemStack(LegacyContent.BRASS.get()))
            .m_257501_((params, output) -> LegacyContent.ITEMS.getEntries().stream()
                .filter(entry -> FutureFeatures.itemEnabled(entry.getId().m_135815_()))
                .forEach(entry -> output.m_246326_(entry.get())))
            .m_257652_());
        tabs.register(bus);
        // enqueueWork runs the block on the main thread once setup has been queued, rather than on
        // the parallel setup threads.
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            // The contributor runs at priority 0 in the BEFORE_ADDITIONS phase. It replaces the
            // categories, pages and recipes arrays with FutureResearch.apply's results, each
            // produced from the named catalog and a check of which mods are loaded.
            ResearchDataContributors.register(
                "jalbelio:research", 0, ResearchDataContributors.Phase.BEFORE_ADDITIONS,
                source -> {
                    var loaded = ModList.get();
                    source.add("categories", FutureResearch.apply(
                        "research_catalog", source.getAsJsonArray("categories"),
                        loaded::isLoaded));
                    source.add("pages", FutureResearch.apply(
                        "research_pages", source.getAsJsonArray("pages"),
                        loaded::isLoaded));
                    source.add("recipes", FutureResearch.apply(
                        "research_page_recipes", source.getAsJsonArray("recipes"),
                        loaded::isLoaded));
                    return source;
                });
            // At priority 100, any operation using a wand that FeatureItemGates reports disabled
            // is denied with a null reason; every other operation passes on to later rules.
            MagicOperationRules.register(
                "jalbelio:feature_gates", 100,
                context -> FeatureItemGates.disabled(context.wand())
                    ? MagicOperationRules.Verdict.deny(null)
                    : MagicOperationRules.Verdict.pass());
            // The same disabled check vetoes wand recharging, so a gated wand can neither cast nor
            // recharge.
            WandRechargePolicies.registerVeto(
                ResourceLocation.parse(
                    "jalbelio:feature_gates"),
                FeatureItemGates::disabled);
            ScannerViews.registerHint(
                    "jalbelio:celestial", 0,
                    player -> { if (!FutureFeatures.Group.RESTORATION.enabled())
                        return Optional.empty();
                        var target = CelestialNotes.target(player);
                        return target == null
                            ? Optional.empty()
                            : Optional.of(new LensPacket(player.m_9236_()
                                .m_46472_().m_135782_(), Component.m_237115_(
                                "jalbelio.sky." + target), List.of(),
                                Component.m_237119_())); });
            // The Pam's and Immersive Engineering setup steps run only when those mods are loaded.
            if (mods.isLoaded("pamhc2crops")) PamsCompat.setup();
            if (mods.isLoaded("immersiveengineering")) ImmersiveEngineeringCompat.setup();
        }));
    }
}

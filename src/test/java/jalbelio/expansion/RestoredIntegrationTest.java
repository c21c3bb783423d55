/*
 * Checks what the restoration group switches in integrated content: a crucible recipe for the
 * quartz sliver, hiding an old furnace from creative tabs, research and recipes, and a mid-air
 * jump driven by the local client's jump key. restoration() sets the group option to "on" or
 * "off", and each test starts with it on. crucible() builds recipe inputs from a catalyst and
 * aspect name/amount pairs. jump() holds the client's jump key for two client ticks, lets go for
 * one more, and returns the f_82480_ part of the test player's m_20184_.
 */
package jalbelio.expansion;

import static jalbelio.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;
import tc4revival.content.CrucibleRecipe;

import thaumcraft.api.config.FeatureRecipes;
import thaumcraft.api.crafting.MagicRecipeProviders;
import thaumcraft.api.research.ResearchCategories;

import jalbelio.FutureFeatures;
import jalbelio.LegacyContent;

class RestoredIntegrationTest {
    @BeforeEach
    void load() {
        start();
        restoration("on");
    }

    static void restoration(String setting) { FutureFeatures.Group.RESTORATION.option().set(setting); }

    static CrucibleRecipe.Input crucible(Item catalyst, String... aspects) {
        AspectAmounts amounts = new AspectAmounts();
        // The strings are read as name, amount pairs. For example, "ordo","1","aqua","5" gives
        // ordo 1 and aqua 5. An odd count throws ArrayIndexOutOfBoundsException, and a non-number
        // throws NumberFormatException.
        for (int i = 0; i < aspects.length; i += 2) amounts.add(TCAspects.catalog().require(aspects[i]), Integer.parseInt(aspects[i + 1]));
        return new CrucibleRecipe.Input(new ItemStack(catalyst), amounts);
    }

    @Test
    void quartzSliverInCrucibleGivesOneCrystalOfDominantAspect() {
        var input = crucible(LegacyContent.QUARTZ_SLIVER.get(), "ordo", "1", "aqua", "5");
        var recipe = MagicRecipeProviders.crucible(level, input).orElseThrow();
        // Aqua (5) outweighs ordo (1), so the result is one crystal holding aqua 1. The recipe
        // itself lists aqua 2.
        ItemStack crystal = recipe.m_5874_(input, level.m_9598_());
        assertEquals(1, crystal.m_41613_());
        assertEquals("{aqua=1}", TCAspects.of(crystal).view().toString());
        assertEquals("{aqua=2}", recipe.aspects().view().toString());
        // The same aspects with f_42412_ as catalyst match no recipe, and with restoration off the
        // sliver input matches none either.
        assertTrue(MagicRecipeProviders.crucible(level, crucible(Items.f_42412_, "aqua", "5")).isEmpty());
        restoration("off");
        assertTrue(MagicRecipeProviders.crucible(level, input).isEmpty());
    }

    @Test
    void oldFurnaceHiddenFromTabResearchAndRecipesWhileRestorationOn() {
        Item furnace = new Item(new Item.Properties());
        // A plain item is registered under the old furnace id so the tab filter has something to
        // hide.
        ForgeRegistries.ITEMS.register(RestoredIntegration.OLD_FURNACE, furnace);
        ResourceLocation recipe = ResourceLocation.parse("thaumicbases:machines/advfurnacerecipe");
        List<Item> shown = new ArrayList<>();
        // Runs the creative-tab build hook with a generator that offers the furnace and then
        // f_42446_, and records each stack that gets through.
        Runnable build = () -> {
            // Cleared on each run so the second build is judged by itself.
            shown.clear();
            ForgeHooks.onCreativeModeTabBuildContents(null, null, (params, out) -> { out.m_246326_(furnace); out.m_246326_(Items.f_42446_); },
                null, (stack, visibility) -> shown.add(stack.m_41720_()));
        };
        build.run();
        // While restoration is on, only f_42446_ gets through, and the research category and the
        // old recipe both read as disabled.
        assertEquals(List.of(Items.f_42446_), shown);
        assertFalse(ResearchCategories.enabled("TB.AdvAlc"));
        assertFalse(FeatureRecipes.enabled(recipe));
        restoration("off");
        build.run();
        // With restoration off, both items show and the research and recipe are enabled again.
        assertEquals(List.of(furnace, Items.f_42446_), shown);
        assertTrue(ResearchCategories.enabled("TB.AdvAlc"));
        assertTrue(FeatureRecipes.enabled(recipe));
    }

    /** Holds jump on the local client for two ticks, then lets go. */
    static double jump() {
        // Motion is zeroed first so that a non-zero result can only come from this jump.
        player.m_20256_(Vec3.f_82478_);
        var jump = Minecraft.m_91087_().f_91066_.f_92089_;
        jump.m_7249_(true);
        Minecraft.m_91087_().tick();
        Minecraft.m_91087_().tick();
        jump.m_7249_(false);
        Minecraft.m_91087_().tick();
        return player.m_20184_().f_82480_;
    }

    @Test
    void jumpKeyInMidAirGivesThePlayerOneAirJumpUntilLanding() {
        // m_6853_(true) held for one tick and then set false leaves the player airborne after
        // touching down.
        player.m_6853_(true);
        tick(1);
        player.m_6853_(false);
        // Both jumps start with the test player airborne, set as before. With m_6853_(true) on the
        // client player the first jump gives 0. Set back to false, the next gives a jump of
        // exactly 0.42 and sets f_19864_.
        Minecraft.m_91087_().f_91074_.m_6853_(true);
        assertEquals(0, jump());
        Minecraft.m_91087_().f_91074_.m_6853_(false);
        assertEquals(0.42, jump(), 1e-9);
        assertTrue(player.f_19864_);
        // A second air jump before landing gives 0. Landing for one tick restores it, and the next
        // jump gives 0.42 again.
        assertEquals(0, jump());
        player.m_6853_(true);
        tick(1);
        player.m_6853_(false);
        assertEquals(0.42, jump(), 1e-9);
    }

    @Test
    void cloudJumpRefusedOnGroundOrWhileRestorationOff() {
        // Starting from m_6853_(true) the jump gives 0. Airborne with restoration off it still
        // gives 0, and turning restoration back on allows the 0.42 jump.
        player.m_6853_(true);
        tick(1);
        assertEquals(0, jump());
        player.m_6853_(false);
        restoration("off");
        assertEquals(0, jump());
        restoration("on");
        assertEquals(0.42, jump(), 1e-9);
    }
}

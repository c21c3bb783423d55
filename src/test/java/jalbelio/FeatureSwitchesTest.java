/*
 * Checks that each feature group switch reaches everything it gates: creative tab contents,
 * recipes, research, wand operations and wand recharge. Each test starts TestHost, then sets group
 * options and checks the results. The helpers build a wand holding a given focus and ask the wand
 * operation rules whether the test player may use it.
 */
package jalbelio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

import tc4revival.aspect.TCAspects;
import tc4revival.content.TCItems;
import tc4revival.content.WandFocusItem;
import thaumcraft.api.config.FeatureRecipes;
import thaumcraft.api.research.ResearchCategories;
import thaumcraft.api.research.ResearchPrerequisites;
import thaumcraft.api.wands.MagicOperationRules;

import jalbelio.FutureFeatures.Group;
import jalbelio.foci.FutureFoci;
import jalbelio.inscription.FocalArts;

class FeatureSwitchesTest {
    static ItemStack wand(ItemStack focus) {
        var wand = new ItemStack(TCItems.WAND.get());
        // The focus is attached to a fresh wand, so each call yields an independent stack.
        WandFocusItem.attach(wand, focus);
        return wand;
    }

    static boolean allowed(ItemStack wand) {
        return MagicOperationRules.check(new MagicOperationRules.Context(wand, TestHost.player)).allowed();
    }

    @Test
    void restorationSwitchedOffThenOn() {
        TestHost.start();
        var wand = wand(new ItemStack(FocalArts.LESSER.get()));
        var aer = TCAspects.catalog().require("aer");
        // Off runs before on, so the loop ends with restoration enabled.
        for (boolean on : new boolean[] {false, true}) {
            Group.RESTORATION.option().set(on ? "on" : "off");
            var tab = LoadTest.tab();
            // The gated items are in the tab exactly when the group is on, while the brass ingot
            // is there either way.
            for (var item : List.of("quartz_sliver", "focal_inscriber", "lesser_focus", "iron_smelter")) assertEquals(on, tab.contains(item));
            assertTrue(tab.contains("alchemical_brass_ingot"));
            assertEquals(on, FeatureRecipes.enabled(ResourceLocation.parse("jalbelio:inscription/lesser_focus")));
            assertEquals(on, ResearchCategories.enabled("jalbelio:INSCRIPTION_BOLT"));
            assertEquals(on, allowed(wand));
            // Recharging 10 aer gives back 10 with restoration on and 0 with it off.
            assertEquals(on ? 10 : 0, TCItems.WAND.get().recharge(wand, aer, 10));
        }
    }

    @Test
    void everyGroupHasItsSwitch() {
        TestHost.start();
        for (var group : Group.values()) {
            // Off disables every group; default enables all but the Avaritia catalyst.
            group.option().set("off");
            assertFalse(group.enabled(), group::name);
            group.option().set("default");
            assertEquals(group != Group.AVARITIA_CATALYST, group.enabled(), group::name);
        }
        // The catalyst challenge needs the Avaritia integration.
        Group.AVARITIA_CATALYST.option().set("on");
        assertTrue(Group.AVARITIA_CATALYST.enabled());
        // Turning Avaritia off disables the catalyst even though its own option is still on.
        Group.AVARITIA.option().set("off");
        assertFalse(Group.AVARITIA_CATALYST.enabled());
        // Railcraft off hides the void crowbar, while quartz sliver and the shard focus remain
        // enabled.
        Group.RAILCRAFT.option().set("off");
        assertFalse(FutureFeatures.itemEnabled("void_crowbar"));
        assertTrue(FutureFeatures.itemEnabled("quartz_sliver") && FutureFeatures.itemEnabled("focus_shard"));
    }

    @Test
    void disabledGroupHidesParentsButNotOtherWands() {
        TestHost.start();
        Group.RESTORATION.option().set("off");
        // With restoration off, the prerequisites that point into it are dropped from both parent
        // lists, and the others are kept.
        var parents = ResearchPrerequisites.apply("jalbelio:INSCRIPTION_BOLT", Map.of(), new ResearchPrerequisites.Parents(
            List.of("jalbelio:M_FOCAL_ARTS", "x:OTHER"), List.of("thaumicomniverse:RESTORED_CELESTIAL", "x:HIDDEN")));
        assertEquals(new ResearchPrerequisites.Parents(List.of("x:OTHER"), List.of("x:HIDDEN")), parents);
        // A shard focus wand and a wand with no focus stay allowed, but a bare greater focus item
        // is refused.
        assertTrue(allowed(wand(new ItemStack(FutureFoci.SHARD.get()))));
        assertTrue(allowed(wand(ItemStack.f_41583_)));
        assertFalse(allowed(new ItemStack(FocalArts.GREATER.get())));
        // Puts restoration back to default, so later tests see it enabled.
        Group.RESTORATION.option().set("default");
    }
}

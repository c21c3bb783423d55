/*
 * Tests the feature gate on recipes. It checks when recipes implementing FeatureRecipeMutation are
 * re-applied, and how FeatureRecipes and the jalbelio:feature JSON condition answer for recipe ids
 * as the RESTORATION group is switched. start builds one server holding a single Gated recipe. The
 * first test depends on the count that start leaves behind, then turns the switch off and posts
 * two kinds of datapack sync.
 */
package jalbelio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.google.gson.JsonParser;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import thaumcraft.api.config.FeatureRecipes;

import jalbelio.FutureFeatures.Group;

class RecipeGatesTest {
    /** Another mod's recipe whose content follows the restoration switch. */
    static final class Gated extends ShapedRecipe implements FeatureRecipeMutation {
        /**
         * Counts calls to omniverse$applyFeatures, so the test can tell exactly when
         * re-application happened.
         */
        int applied;
        /**
         * The group's state as seen at the most recent call.
         */
        boolean restoration;

        Gated() {
            // The shape, ingredient and result don't matter; only the mutation hook is under test.
            super(ResourceLocation.parse("test:gated"), "", CraftingBookCategory.MISC, 1, 1,
                NonNullList.m_122780_(1, Ingredient.f_43901_), ItemStack.f_41583_);
        }

        @Override
        public void omniverse$applyFeatures() {
            applied++;
            restoration = Group.RESTORATION.enabled();
        }
    }

    static final Gated RECIPE = new Gated();
    static MinecraftServer server;

    @BeforeAll
    static void start() {
        StandInLoader.load(Dist.CLIENT, List.of(), JalbeLio.class);
        server = new MinecraftServer();
        // The recipe is in place before the about-to-start hook runs, and the test expects applied
        // to be 1 after that hook.
        server.m_129894_().m_44024_(List.<Recipe<?>>of(RECIPE));
        ServerLifecycleHooks.handleServerAboutToStart(server);
    }

    @Test
    void reappliedAtStartAndOnFullSyncOnly() {
        assertEquals(1, RECIPE.applied);
        assertTrue(RECIPE.restoration);
        Group.RESTORATION.option().set("off");
        // A sync for one joining player must not re-apply, so applied stays at 1 even though the
        // switch has changed.
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), server.addPlayer("Joiner", server.m_129783_())));
        assertEquals(1, RECIPE.applied);
        // A sync with a null player is the full sync, which re-applies and picks up the off state.
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), null));
        assertEquals(2, RECIPE.applied);
        assertFalse(RECIPE.restoration);
    }

    @Test
    void gatesAnswerPerRecipeId() {
        var condition = CraftingHelper.getCondition(JsonParser.parseString(
            "{\"type\":\"jalbelio:feature\",\"group\":\"RESTORATION\"}").getAsJsonObject());
        for (boolean on : new boolean[] {true, false}) {
            Group.RESTORATION.option().set(on ? "on" : "off");
            // These ids follow the switch: they are enabled only while RESTORATION is on.
            for (var id : List.of("jalbelio:restored/quartz_slivers", "jalbelio:inscription/lesser", "thaumicomniverse:meat_treat/beef"))
                assertEquals(on, FeatureRecipes.enabled(ResourceLocation.parse(id)), id);
            // This id is gated the other way round: it is enabled only while RESTORATION is off.
            assertEquals(!on, FeatureRecipes.enabled(ResourceLocation.parse("thaumicbases:machines/advfurnacerecipe")));
            // Near misses stay enabled either way, so the same words in another path position or
            // namespace don't gate a recipe.
            for (var id : List.of("jalbelio:restored/other", "jalbelio:x/inscription/y", "thaumicomniverse:cake/meat_treat", "minecraft:meat_treat/beef"))
                assertTrue(FeatureRecipes.enabled(ResourceLocation.parse(id)), id);
            assertEquals(on, condition.test(ICondition.IContext.EMPTY));
        }
    }
}

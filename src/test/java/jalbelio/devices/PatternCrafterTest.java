/*
 * Checks the pattern crafter between two chest block entities, each a nine-slot SimpleContainer
 * exposed as an item handler. crafter() builds a fresh setup at a new z and puts 10 f_42412_ in
 * the upper chest. It also hands the recipe manager shapeless recipes that turn 8 or 9 of them
 * into one f_42446_, and gives the player a wand in slot 0. click() uses the player's main-hand
 * item on the crafter's top face. The tests set the pattern mask by repeated clicks, tick the
 * host, and read both chests and the player's overlay messages to check crafting, presets, busy or
 * cancelled edits, waiting for room, and a recipe loaded through FutureRecipes.
 */
package jalbelio.devices;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.util.List;
import java.util.stream.IntStream;

import jalbelio.FutureRecipes;
import jalbelio.TestHost;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;
import net.minecraftforge.common.capabilities.*;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import tc4revival.content.TCItems;

class PatternCrafterTest {
    /**
     * Test-only block entity type and block. The block's m_142194_ always creates a Chest.
     */
    static final BlockEntityType<Chest> CHEST = new BlockEntityType<>(Chest::new);
    static final BaseEntityBlock CHEST_BLOCK = new BaseEntityBlock(BlockBehaviour.Properties.m_284310_()) {
        public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Chest(pos, state); }
    };

    static class Chest extends BlockEntity {
        /**
         * Nine slots, read and written directly through chest() by the tests.
         */
        final SimpleContainer items = new SimpleContainer(9);
        Chest(BlockPos pos, BlockState state) { super(CHEST, pos, state); }
        /**
         * Gives a new InvWrapper over items for ITEM_HANDLER on any side, null included, and empty
         * for every other capability.
         */
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            return cap == ForgeCapabilities.ITEM_HANDLER ? LazyOptional.of(() -> new InvWrapper(items)).cast() : LazyOptional.empty();
        }
    }

    /**
     * Shared counter behind z = 8 * n, so each crafter() call builds 8 blocks further along z than
     * the last and setups from earlier calls do not touch it.
     */
    static int n;

    /** Between two chests, 10 arrows above; 8 or 9 arrows make a bucket. */
    static PatternCrafter crafter() {
        TestHost.start();
        // The crafter sits at y 2. The chests go at the offsets chest() reads with dy 1 and -1.
        BlockPos pos = new BlockPos(0, 2, 8 * n++);
        TestHost.level.m_46597_(pos.m_7494_(), CHEST_BLOCK.m_49966_());
        TestHost.level.m_46597_(pos.m_7495_(), CHEST_BLOCK.m_49966_());
        TestHost.level.m_46597_(pos, Devices.CRAFTER.get().m_49966_());
        chest(pos, 1).m_6836_(0, new ItemStack(Items.f_42412_, 10));
        TestHost.player.m_6034_(.5, 2, pos.m_123343_());
        TestHost.player.m_150109_().m_6836_(0, new ItemStack(TCItems.WAND.get()));
        // Two recipes, t:r8 and t:r9, each needing 8 or 9 f_42412_ and both giving one f_42446_.
        // With 10 in the chest, one craft leaves 2 or 1.
        TestHost.server.m_129894_().m_44024_(IntStream.of(8, 9).<Recipe<?>>mapToObj(k -> new ShapelessRecipe(new ResourceLocation("t:r" + k), "",
                CraftingBookCategory.MISC, new ItemStack(Items.f_42446_), NonNullList.m_122780_(k, Ingredient.m_43929_(Items.f_42412_)))).toList());
        return (PatternCrafter) TestHost.level.m_7702_(pos);
    }

    /**
     * Gives dy 1 for the chest above and -1 for the one below. It throws ClassCastException if no
     * Chest stands there.
     */
    static SimpleContainer chest(BlockPos crafter, int dy) { return ((Chest) TestHost.level.m_7702_(crafter.m_7918_(0, dy, 0))).items; }

    static void click(ServerPlayer p, PatternCrafter crafter) {
        p.f_8941_.m_7179_(p, TestHost.level, p.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.f_82478_, Direction.UP, crafter.m_58899_(), false));
    }

    /**
     * Throws IndexOutOfBoundsException if the player has no overlay messages yet.
     */
    static String last(ServerPlayer p) { return p.overlayMessages.get(p.overlayMessages.size() - 1).getString(); }

    @Test
    void wandPatternCraftsFromAboveIntoBelowAndPresetsCycle() {
        PatternCrafter crafter = crafter();
        BlockPos pos = crafter.m_58899_();
        ServerPlayer p = TestHost.player;
        // Only the first of nine clicks is made with m_20260_(true). The result is mask 0x1FE,
        // binary 1 1111 1110: bits 1 to 8 set and bit 0 clear, which gives eight cells and so the
        // 8-ingredient recipe.
        for (int i = 0; i < 9; i++) {
            p.m_20260_(i == 0);
            click(p, crafter);
        }
        assertEquals(0x1FE, crafter.mask());
        // Within 40 ticks one craft takes 8 of the 10 (2 left) and puts f_42446_ in the chest
        // below.
        TestHost.tick(40);
        assertEquals(2, chest(pos, 1).m_8020_(0).m_41613_());
        assertSame(Items.f_42446_, chest(pos, -1).m_8020_(0).m_41720_());
        // Emptying slot 0 makes the next clicks bare-handed, and each one moves to the next
        // preset. The first gives 0x1FF, all nine bits. The second gives 0x1B, binary 11011, bits
        // 0, 1, 3 and 4, and the overlay names preset[2].
        p.m_150109_().m_6836_(0, ItemStack.f_41583_);
        click(p, crafter);
        assertEquals(0x1FF, crafter.mask());
        click(p, crafter);
        assertEquals(0x1B, crafter.mask());
        assertEquals("jalbelio.crafter.preset[2]", last(p));
    }

    @Test
    void anInterruptedOrForeignEditLeavesThePatternAlone() {
        PatternCrafter crafter = crafter();
        ServerPlayer p = TestHost.player, other = TestHost.server.addPlayer("Other", TestHost.level);
        other.m_150109_().m_6836_(0, new ItemStack(TCItems.WAND.get()));
        // The first player's wand click starts an edit. A wand click by a second player while it
        // is open gets the busy message.
        click(p, crafter);
        click(other, crafter);
        assertEquals("jalbelio.crafter.busy", last(other));
        TestHost.tick(40);
        // No f_42412_ is taken over 40 ticks while the edit is open.
        assertEquals(10, chest(crafter.m_58899_(), 1).m_8020_(0).m_41613_());
        // A new wand stack in p's slot 0 ends the edit: one tick later the crafter is no longer
        // busy and p's last message is the cancel message.
        p.m_150109_().m_6836_(0, new ItemStack(TCItems.WAND.get()));
        TestHost.tick(1);
        assertFalse(crafter.busy());
        assertEquals("jalbelio.crafter.cancel", last(p));
    }

    @Test
    void craftingWaitsForRoomBelow() {
        BlockPos pos = crafter().m_58899_();
        // All nine slots below are filled, and over 40 ticks all 10 items above stay put.
        for (int i = 0; i < 9; i++) chest(pos, -1).m_6836_(i, new ItemStack(Items.f_42390_));
        TestHost.tick(40);
        assertEquals(10, chest(pos, 1).m_8020_(0).m_41613_());
        // Once slot 4 below is free, 20 ticks are enough for one 9-ingredient craft, leaving 1.
        chest(pos, -1).m_6836_(4, ItemStack.f_41583_);
        TestHost.tick(20);
        assertEquals(1, chest(pos, 1).m_8020_(0).m_41613_());
    }

    @Test
    void aRevealingHelmetRecipeCraftsAtTheTableAndInTheCrafter() {
        BlockPos pos = crafter().m_58899_();
        // The recipe's JSON has nine arrow ingredients (eight from repeat plus one) and the result
        // jalbelio:quartz_sliver. It is parsed by the REVEALING_HELMET serializer.
        var json = JsonParser.parseString("{\"result\": {\"item\": \"jalbelio:quartz_sliver\"}, \"ingredients\": ["
                + "{\"item\": \"minecraft:arrow\"}, ".repeat(8) + "{\"item\": \"minecraft:arrow\"}]}").getAsJsonObject();
        Recipe<?> helmet = FutureRecipes.REVEALING_HELMET.get().m_6729_(new ResourceLocation("t:helmet"), json);
        RecipeManager recipes = TestHost.server.m_129894_();
        recipes.m_44024_(List.of(helmet));
        var table = new TransientCraftingContainer(null, 3, 3);
        for (int i = 0; i < 8; i++) table.m_6836_(i, new ItemStack(Items.f_42412_));
        // Eight matching items in a 3x3 table find no recipe. The ninth makes the lookup return
        // exactly the parsed recipe object.
        assertTrue(recipes.m_44015_(RecipeType.f_44107_, table, TestHost.level).isEmpty());
        table.m_6836_(8, new ItemStack(Items.f_42412_));
        assertSame(helmet, recipes.m_44015_(RecipeType.f_44107_, table, TestHost.level).orElseThrow());
        // The crafter built by crafter() also makes the quartz sliver from its 10 items within 20
        // ticks and puts it in the chest below.
        TestHost.tick(20);
        assertEquals("jalbelio:quartz_sliver", ForgeRegistries.ITEMS.getKey(chest(pos, -1).m_8020_(0).m_41720_()).toString());
    }
}

/*
 * Checks the builder wand focus: picking a block, casting to place copies of it across a box of
 * positions, and paying for each copy in items and vis. Items come from the player's inventory or
 * from a chest linked through the ender link upgrade. reset() starts the host and clears player
 * state and the 75-position plane. Only on its first call does it register a test stone block and
 * item, create the chest block, and add a placement listener. The listener zeroes the held wand's
 * ordo while drain is set, so a step's own charge fails and the roll-back path can run. Other
 * helpers build charged wands, cast, send link and query packets, and read what the HUD draws.
 */
package jalbelio.foci;

import static jalbelio.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import jalbelio.TestHost;
import jalbelio.expansion.ExpansionNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import tc4revival.aspect.TCAspects;
import tc4revival.content.CastingWandItem;
import tc4revival.content.FocusUpgrade;
import tc4revival.content.TCItems;
import tc4revival.content.WandFocusItem;
import thaumcraft.api.wands.placement.PlacementSettings;

class BuilderFocusTest {
    /**
     * z 3 lies just outside plane(), whose z runs from 0 to 2. reset() therefore never clears it,
     * and placed() never counts it.
     */
    static final BlockPos AT = new BlockPos(0, 1, 3);
    static final FocusUpgrade LINK = FocusUpgrade.require("jalbelio:ender_link");
    /**
     * Static and created only once, because reset() checks stone for null, so every test shares
     * the same registered block and item.
     */
    static Block stone, chest;
    static Item stoneItem;
    /**
     * Read by the placement listener added once in reset(). Each reset() sets it back to false.
     */
    static boolean drain;

    /** Storage: a container as item handler. */
    static class Chest extends Block implements EntityBlock {
        /**
         * Each block entity of this type has its own nine-slot container, exposed as an item
         * handler on any side. Other capabilities go to the default lookup.
         */
        static final BlockEntityType<BlockEntity> TYPE = new BlockEntityType<>((p, s) -> new BlockEntity(Chest.TYPE, p, s) {
            final SimpleContainer inv = new SimpleContainer(9);
            @Override public <T> LazyOptional<T> getCapability(Capability<T> c, Direction d) {
                return c == ForgeCapabilities.ITEM_HANDLER ? LazyOptional.of(() -> new InvWrapper(inv)).cast() : super.getCapability(c, d);
            }
        });
        Chest() { super(Properties.m_284310_()); }
        /**
         * The block always creates its entity through TYPE, so chestAt() can find an item handler
         * at AT.
         */
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return TYPE.m_155264_(pos, state); }
    }

    static void reset(String... mods) {
        TestHost.start(mods);
        if (stone == null) {
            ForgeRegistries.BLOCKS.register(new ResourceLocation("t3", "stone"), stone = new Block(Properties.m_284310_()));
            ForgeRegistries.ITEMS.register(new ResourceLocation("t3", "stone"), stoneItem = new BlockItem(stone, new Item.Properties()));
            chest = new Chest();
            // Spends the ordo, so the step's own charge fails.
            MinecraftForge.EVENT_BUS.addListener((BlockEvent.EntityPlaceEvent e) -> { if (drain) player.m_21205_().m_41737_("vis").m_128405_("ordo", 0); });
        }
        player.m_6034_(0, 0, 0);
        player.m_20260_(false);
        player.m_150109_().m_6211_();
        player.overlayMessages.clear();
        drain = false;
        // Clears the whole plane, 5 x 5 x 3 = 75 positions from (-2,-1,0) to (2,3,2), so placed()
        // starts at 0.
        for (BlockPos pos : plane()) set(level, pos, Blocks.f_50016_);
    }

    /** A wand in the main hand, every primal at 100. */
    static ItemStack wand(Item focusItem, FocusUpgrade upgrade, int level) {
        ItemStack wand = new ItemStack(TCItems.WAND.get()), focus = new ItemStack(focusItem);
        // A null upgrade leaves the focus plain, and the level is then ignored.
        if (upgrade != null) WandFocusItem.upgrade(focus, upgrade, level);
        WandFocusItem.attach(wand, focus);
        // Each of the six primals is recharged by 100, so the counts tests read, such as 55 terra
        // or 82 perditio, are 100 minus what was spent.
        for (String a : "aer terra ignis aqua ordo perditio".split(" ")) TCItems.WAND.get().recharge(wand, TCAspects.catalog().require(a), 100);
        player.m_150109_().m_6836_(0, wand);
        return wand;
    }

    static ItemStack builder(FocusUpgrade upgrade, int level) { return wand(FutureFoci.BUILDER.get(), upgrade, level); }

    static ItemStack cast(ItemStack wand) {
        // Uses the wand through the player's f_8941_ with no block targeted, and returns the same
        // stack so tests can cast again.
        player.f_8941_.m_6261_(player, level, wand, InteractionHand.MAIN_HAND);
        return wand;
    }

    static int vis(ItemStack wand, String aspect) { return CastingWandItem.vis(wand, TCAspects.catalog().require(aspect)); }

    /**
     * Sends the Link packet for the main hand. Passing true asks to unbind, and false binds.
     */
    static void link(boolean remove) { ExpansionNetwork.CHANNEL.sendToServer(new BuilderNetwork.Link(InteractionHand.MAIN_HAND, remove)); }

    static void set(Level level, BlockPos pos, Block block) { level.m_46597_(pos, block.m_49966_()); }

    /**
     * Returns null if AT's block entity has no item handler. It throws NullPointerException if
     * there is no block entity at AT at all.
     */
    static IItemHandler chestAt() { return level.m_7702_(AT).getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null); }

    static void give(int slot, int count) { player.m_150109_().m_6836_(slot, new ItemStack(stoneItem, count)); }

    /** The client player holds it, with stone picked. */
    static void show(ItemStack wand) {
        // Works on a copy, so the tag set here never reaches the server-side wand. The copy's
        // "picked" tag holds a saved stone stack, which gives the HUD something to draw from the
        // client player's slot 0.
        ItemStack copy = wand.m_41777_();
        copy.m_41784_().m_128365_("picked", new ItemStack(stoneItem).m_41739_(new CompoundTag()));
        Minecraft.m_91087_().f_91074_.m_150109_().m_6836_(0, copy);
    }

    static List<String> messages() { return player.overlayMessages.stream().map(Component::getString).toList(); }

    /**
     * Throws IndexOutOfBoundsException when no overlay message has been sent.
     */
    static String last() { return messages().get(messages().size() - 1); }

    static Iterable<BlockPos> plane() { return BlockPos.m_121940_(new BlockPos(-2, -1, 0), new BlockPos(2, 3, 2)); }

    static int placed() {
        int n = 0;
        for (BlockPos pos : plane()) if (level.m_8055_(pos).m_60713_(stone)) n++;
        return n;
    }

    static int stones() {
        int n = 0;
        // Adds up stone items across inventory slots 0 to 40, including slot 40, which several
        // tests fill.
        for (int i = 0; i < 41; i++) n += player.m_150109_().m_8020_(i).m_41720_() == stoneItem ? player.m_150109_().m_8020_(i).m_41613_() : 0;
        return n;
    }

    /** The text the builder HUD writes. */
    static List<String> hud() {
        List<String> out = new ArrayList<>();
        // Posts a crosshair overlay Post event with a GuiGraphics that records each drawn string
        // instead of drawing it, so the test can read the HUD text.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(new GuiGraphics() {
            @Override public int m_280430_(Font f, Component t, int x, int y, int c) { out.add(t.getString()); return 0; }
            @Override public int m_280488_(Font f, String t, int x, int y, int c) { out.add(t); return 0; }
        }, new NamedGuiOverlay(VanillaGuiOverlay.CROSSHAIR.id())));
        return out;
    }

    @BeforeEach void each() { reset(); }

    @Test void pickThenCastPlacesOverTheSelectionPayingItemsAndVis() {
        set(level, AT, stone);
        // Casting while m_20260_(true) is set, with stone at AT, picks stone. The following cast
        // then builds with it.
        player.m_20260_(true);
        ItemStack wand = cast(builder(null, 0));
        assertTrue(last().startsWith("jalbelio.focus.builder.selected"));
        player.m_20260_(false);
        give(5, 20);
        cast(wand);
        tick(1);
        // One tick places 4 and two more reach 9 in all. Twenty stones minus 9 leaves 11, and
        // terra falls from 100 to 55, 5 per block.
        assertEquals(4, placed(), "a tick's rate");
        tick(2);
        assertEquals(9, placed());
        assertEquals(11, stones());
        assertEquals(55, vis(wand, "terra"));
    }

    @Test void slotClickPicksAndSettingsToggle() {
        ItemStack wand = builder(null, 0);
        give(5, 3);
        Slot slot = new Slot(player.m_150109_(), 5, 0, 0);
        // A PRIMARY click on the slot picks nothing. A SECONDARY click picks the slot's stone.
        assertFalse(wand.m_150926_(slot, ClickAction.PRIMARY, player));
        assertTrue(wand.m_150926_(slot, ClickAction.SECONDARY, player));
        assertEquals(stoneItem, BuilderFocusItem.picked(wand).m_41720_());
        // The focus key without its flag switches the mode to LINE. With the flag it sets the size
        // to 2.
        CastingWandItem.focusKey(player, InteractionHand.MAIN_HAND, false);
        assertEquals(PlacementSettings.Mode.LINE, PlacementSettings.mode(wand, BuilderFocusItem.SETTINGS));
        CastingWandItem.focusKey(player, InteractionHand.MAIN_HAND, true);
        assertEquals(2, PlacementSettings.size(wand, BuilderFocusItem.SETTINGS));
    }

    @Test void noMaterialAndFailedStepsRollBackAndRefund() {
        set(level, AT, chest);
        // Picking the chest at AT ends in no_material.
        player.m_20260_(true);
        ItemStack wand = cast(builder(null, 0));
        player.m_20260_(false);
        cast(wand);
        assertEquals("jalbelio.builder.no_material", last(), "never a block entity");
        give(40, 20);
        // With drain set, every step fails after items are taken. All placements are rolled back,
        // all 20 stones return, and terra stays at 100.
        drain = true;
        cast(wand);
        tick(1);
        assertEquals(0, placed(), "rolled back");
        assertEquals(20, stones(), "refunded");
        assertEquals(100, vis(wand, "terra"));
    }

    @Test void linkBindsDrawsAnswersQueriesAndUnbinds() {
        set(level, AT, chest);
        ItemStack wand = builder(LINK, 1);
        // Binds the focus to the chest at AT. The chest then holds 20 stones and the player only
        // 1, in slot 40.
        link(false);
        assertEquals("jalbelio.builder.linked", last());
        chestAt().insertItem(0, new ItemStack(stoneItem, 20), false);
        give(40, 1);
        cast(wand);
        tick(3);
        // Nine blocks take 9 of the chest's 20 (11 left) while the player's one stone stays.
        // Perditio falls from 100 to 82, 2 per block.
        assertEquals(9, placed());
        assertEquals(11, chestAt().getStackInSlot(0).m_41613_());
        assertEquals(1, stones(), "the other hand is used last");
        assertEquals(82, vis(wand, "perditio"), "2 a block");
        show(wand);
        // With the wand shown on the client, a stock query for stone makes the HUD draw the
        // chest's count of 11.
        ExpansionNetwork.CHANNEL.sendToServer(new BuilderNetwork.Query(InteractionHand.MAIN_HAND, 0, List.of(new ItemStack(stoneItem))));
        assertTrue(hud().contains("jalbelio.builder.stock[0, 11]"));
        link(true);
        // Unbinding without sneaking leaves the tf_link tag. Only after m_20260_(true) does it
        // unbind and remove the tag.
        assertNotNull(WandFocusItem.attached(wand).m_41737_("tf_link"), "unbinding needs sneaking");
        player.m_20260_(true);
        link(true);
        assertEquals("jalbelio.builder.unlinked", last());
        assertNull(WandFocusItem.attached(wand).m_41737_("tf_link"));
    }

    @Test void linkReachDependsOnRankAndGoneLinksWarn() {
        set(level, AT, chest);
        set(server.m_129880_(Level.f_46429_), AT, chest);
        // For each rank the wand is bound at the origin. At z 200 the link resolves from rank 2
        // up. After the tag's dim is changed to the nether, only rank 3 resolves.
        for (int rank = 1; rank <= 3; rank++) {
            player.m_6034_(0, 0, 0);
            ItemStack wand = builder(LINK, rank);
            link(false);
            ItemStack focus = WandFocusItem.attached(wand);
            player.m_6034_(0, 0, 200);
            assertEquals(rank > 1, BuilderLink.remote(player, focus) != null, "far, rank " + rank);
            focus.m_41737_("tf_link").m_128359_("dim", "minecraft:the_nether");
            assertEquals(rank == 3, BuilderLink.remote(player, focus) != null, "nether, rank " + rank);
        }
        player.m_6034_(0, 0, 0);
        // The rank-1 wand is bound at the origin, and then stone is set at AT over the chest, so
        // the link points at a place with no chest. The cast warns link_unavailable yet still
        // places 4 in one tick, paid from inventory slot 40.
        ItemStack wand = builder(LINK, 1);
        link(false);
        set(level, AT, stone);
        give(40, 20);
        cast(wand);
        tick(1);
        assertTrue(messages().contains("jalbelio.builder.link_unavailable"));
        assertEquals(4, placed(), "the inventory still pays");
    }
}

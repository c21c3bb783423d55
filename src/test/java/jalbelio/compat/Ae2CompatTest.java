/*
 * Runs with ae2 and forestry counted as loaded. It checks the builder focus's remote link to an
 * AE2 interface, and that the compat items guarded by other mods are absent under this mod set.
 * link sends the Link message and reads the tf_link tag left on the attached focus, so it returns
 * null when no link was made. The main test fills the interface's grid with 20 stone and links to
 * it. It then extracts through BuilderLink.remote with and without grid power, and places stone by
 * using the wand.
 */
package jalbelio.compat;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.blockentity.misc.InterfaceBlockEntity;
import appeng.me.Grid;
import jalbelio.TestHost;
import jalbelio.expansion.ExpansionNetwork;
import jalbelio.foci.BuilderLink;
import jalbelio.foci.BuilderNetwork;
import jalbelio.foci.FutureFoci;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import tc4revival.aspect.TCAspects;
import tc4revival.content.FocusUpgrade;
import tc4revival.content.TCItems;
import tc4revival.content.WandFocusItem;

class Ae2CompatTest {
    /**
     * A bare block that creates an InterfaceBlockEntity, with null passed as its entity type.
     */
    static class Interface extends Block implements EntityBlock {
        Interface() { super(Properties.m_284310_()); }
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new InterfaceBlockEntity(null, pos, state); }
    }

    @BeforeAll static void start() { TestHost.start("ae2", "forestry"); }

    static CompoundTag link(ItemStack wand) {
        ExpansionNetwork.CHANNEL.sendToServer(new BuilderNetwork.Link(InteractionHand.MAIN_HAND, false));
        return WandFocusItem.attached(wand).m_41737_("tf_link");
    }

    @Test void unmarkedInterfaceIsALinkTargetAndPlacementsDrawPoweredFromItsGrid() {
        Block stone = new Block(Properties.m_284310_()), iface = new Interface();
        Item item = new BlockItem(stone, new Item.Properties());
        // The t2 namespace keeps this stone apart from the mod's content. Its item is what the
        // grid stores and the wand places.
        ForgeRegistries.BLOCKS.register(new ResourceLocation("t2", "stone"), stone);
        ForgeRegistries.ITEMS.register(new ResourceLocation("t2", "stone"), item);
        ItemStack stack = new ItemStack(item);
        BlockPos at = new BlockPos(0, 1, 3);
        TestHost.level.m_46597_(at, iface.m_49966_());
        var logic = ((InterfaceBlockEntity) TestHost.level.m_7702_(at)).getInterfaceLogic();
        Grid grid = (Grid) logic.getActionableNode().getGrid();
        // Puts 20 stone into the grid; the extract checks below count from this.
        grid.insert(AEItemKey.of(stack), 20, Actionable.MODULATE, null);
        var p = TestHost.player;
        ItemStack wand = new ItemStack(TCItems.WAND.get()), focus = new ItemStack(FutureFoci.BUILDER.get());
        WandFocusItem.upgrade(focus, FocusUpgrade.require("jalbelio:ender_link"), 1);
        WandFocusItem.attach(wand, focus);
        // Charges the four aspects with 100 each before the wand is used.
        for (String a : new String[] {"aer", "terra", "ordo", "perditio"})
            TCItems.WAND.get().recharge(wand, TCAspects.catalog().require(a), 100);
        // The picked tag holds the stone stack as NBT, naming what the wand places.
        wand.m_41784_().m_128365_("picked", stack.m_41739_(new CompoundTag()));
        // The wand is placed so that the main-hand Link message and the use below both find it.
        p.m_150109_().m_6836_(p.m_150109_().f_35977_, wand);
        // A config entry marks the interface; a marked interface is refused as a link target, so
        // link returns null.
        logic.getConfig().setStack(0, new GenericStack(AEItemKey.of(stack), 1));
        assertNull(link(wand), "marked");
        logic.getConfig().setStack(0, null);
        // With the mark cleared, the link succeeds and records its kind as ae2.
        assertEquals("ae2", link(wand).m_128461_("kind"));
        BuilderLink.Source source = BuilderLink.remote(p, WandFocusItem.attached(wand));
        // Simulated extraction yields nothing while the grid has no power.
        assertEquals(0, source.extract(stack, 5, true), "unpowered");
        grid.injectPower(100, Actionable.MODULATE);
        assertEquals(5, source.extract(stack, 5, true));
        // Asking for 64 gives only the 20 stored, which also shows that the earlier simulated call
        // removed nothing.
        assertEquals(20, source.extract(stack, 64, true), "SIMULATE takes nothing");
        p.f_8941_.m_6261_(p, TestHost.level, wand, InteractionHand.MAIN_HAND);
        TestHost.tick(3);
        assertTrue(TestHost.level.m_8055_(at.m_7918_(0, 0, -1)).m_60713_(stone));
        // After the use, both the available stone (20 to 11) and the grid power (100 to 91) have
        // fallen by 9.
        assertEquals(11, source.extract(stack, 64, true));
        assertEquals(91, grid.extractAEPower(1000, Actionable.SIMULATE));
    }

    /**
     * None of these four ids is registered under this mod set; ForestryCompatTest expects them
     * under its own.
     */
    @Test void crowbarsAndBeeItemsNeedTheirMods() {
        for (String id : new String[] {"thaumium_crowbar", "void_crowbar", "aer_comb", "magic_apiary"})
            assertFalse(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("jalbelio", id)), id);
    }
}

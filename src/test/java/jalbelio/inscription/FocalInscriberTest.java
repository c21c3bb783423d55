/*
 * Tests the focal inscription table from three angles. One test opens the menu with a right-click
 * and drives the screen through clicks and buttons to save and then engrave a design. Another
 * calls edit() directly to walk each refusal in the order it is checked. The last checks the
 * FocusDesign tree rules that the palette and the table rely on. table() starts the host and
 * places the table, and learn() and wand() set up research and vis.
 */
package jalbelio.inscription;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import jalbelio.FutureFeatures;
import jalbelio.TestHost;
import jalbelio.inscription.client.FocalScreen;
import tc4revival.aspect.TCAspects;
import tc4revival.content.CastingWandItem;
import tc4revival.content.TCItems;
import thaumcraft.api.ThaumcraftApiHelper;

class FocalInscriberTest {

    /**
     * Sets or clears completion of "jalbelio:INSCRIPTION_" plus each key for the host player.
     */
    static void learn(boolean known, String... keys) {
        for (String key : keys) ThaumcraftApiHelper.setResearchComplete(TestHost.player, "jalbelio:INSCRIPTION_" + key, known);
    }

    /**
     * Charges each of the six primal aspects by the same amount.
     */
    static ItemStack wand(CastingWandItem item, int vis) {
        ItemStack wand = new ItemStack(item);
        for (String primal : List.of("aer", "terra", "ignis", "aqua", "ordo", "perditio"))
            item.recharge(wand, TCAspects.catalog().require(primal), vis);
        return wand;
    }

    /**
     * Starts the host first, so it must run before anything uses TestHost.level. The player stands
     * near the table, and the result is cast on the assumption that the placed block's entity is a
     * FocalTable.
     */
    static FocalTable table(BlockPos pos) {
        TestHost.start();
        TestHost.player.m_6034_(0.5, 64, 3.5);
        TestHost.level.m_46597_(pos, FocalArts.TABLE.get().m_49966_());
        return (FocalTable) TestHost.level.m_7702_(pos);
    }

    /** J14 + J15: right-click opens the menu and screen; the screen edits, saves and engraves; ticks inscribe. */
    @Test
    void screenEditsAndTableInscribes() {
        // Learning only ART unlocks TOUCH and FIRE but not BOLT, and gives no guidance.
        BlockPos pos = new BlockPos(0, 64, 1);
        FocalTable table = table(pos);
        var p = TestHost.player;
        learn(true, "ART");
        learn(false, "BOLT", "FLUX");
        p.f_8941_.m_7179_(p, TestHost.level, ItemStack.f_41583_, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        FocalMenu menu = (FocalMenu) p.f_36096_;
        assertTrue(menu.unlocked(FocusPart.TOUCH) && menu.unlocked(FocusPart.FIRE));
        assertFalse(menu.unlocked(FocusPart.BOLT) || menu.guidance());
        table.m_6836_(0, new ItemStack(FocalArts.LESSER.get()));
        table.m_6836_(1, wand(TCItems.WAND.get(), 2500));
        menu.m_38946_();
        var screen = (FocalScreen) Minecraft.m_91087_().f_91080_;
        screen.m_86600_();
        int x = 61, y = 14; // screen corner: (427 - 304) / 2, (240 - 212) / 2
        screen.m_6375_(x + 31, y + 35, 0); // palette [touch, fire]: fire under the root
        screen.m_6375_(x + 114, y + 69, 1); // right-click removes it again
        screen.m_6375_(x + 10, y + 35, 0); // touch
        screen.m_6375_(x + 31, y + 35, 0); // fire under touch
        screen.m_6375_(x + 190, y + 46, 0); // power 1 -> 2
        screen.m_6375_(x + 190, y + 62, 1); // duration 0 -> 5 (wraps)
        // The code relies on this widget order: the name box, then the save button, then the
        // engrave button.
        var widgets = screen.m_6702_();
        ((EditBox) widgets.get(0)).m_94144_("Ember");
        ((Button) widgets.get(1)).m_5691_();
        assertEquals("saved", menu.outcome());
        ItemStack focus = table.m_8020_(0);
        assertEquals("Ember", FocalTable.name(focus));
        FocusDesign draft = FocalTable.editable(focus);
        assertEquals(List.of(FocusPart.ROOT, FocusPart.TOUCH, FocusPart.FIRE), draft.nodes().stream().map(FocusDesign.Node::part).toList());
        // Node 2 is FIRE, and its settings are power 2 and duration 5, set by the clicks above.
        assertEquals(List.of(2, 5), draft.nodes().get(2).settings());

        // Engraving costs the player draft.levels() experience levels, one of the two ignis
        // crystals, the single telum crystal, and some of the wand's ignis.
        p.f_36078_ = 5;
        p.m_150109_().m_6836_(9, TCItems.ESSENCE_CRYSTAL.get().of(TCAspects.catalog().require("ignis"), 2));
        p.m_150109_().m_6836_(10, TCItems.ESSENCE_CRYSTAL.get().of(TCAspects.catalog().require("telum"), 1));
        screen.m_86600_();
        ((Button) widgets.get(2)).m_5691_();
        assertEquals("started", menu.outcome());
        assertEquals(5 - draft.levels(), p.f_36078_);
        assertEquals(1, p.m_150109_().m_8020_(9).m_41613_());
        assertTrue(p.m_150109_().m_8020_(10).m_41619_());
        assertTrue(CastingWandItem.vis(table.m_8020_(1), TCAspects.catalog().require("ignis")) < 2500);
        // After 60 ticks the FocalWork tag is gone and the focus carries the design, a FocalId and
        // the name "Ember".
        TestHost.tick(60);
        focus = table.m_8020_(0);
        assertNull(focus.m_41737_("FocalWork"));
        assertEquals(draft, InscribedFocus.design(focus));
        assertTrue(focus.m_41783_().m_128403_("FocalId"));
        assertEquals("Ember", focus.m_41786_().getString());
    }

    /** J14: each refusal in its turn, and the revision rule. */
    @Test
    void editRefusesInTurn() {
        // The checks run in this order: focus present, revision match, restoration feature on,
        // research, design valid, wand, xp, crystals, vis.
        FocalTable table = table(new BlockPos(1, 64, 0));
        var p = TestHost.player;
        FocusDesign bolt = FocusDesign.EMPTY.append(0, FocusPart.BOLT), done = bolt.append(1, FocusPart.FLUX);
        p.f_36078_ = 0;
        // Slot 0 is still empty here, so even the matching revision would be refused.
        assertEquals("stale", table.edit(p, 0, "", done, true)); // no focus
        table.m_6836_(0, new ItemStack(FocalArts.LESSER.get()));
        int rev = table.revision();
        assertEquals("stale", table.edit(p, rev + 1, "", done, true));
        FutureFeatures.Group.RESTORATION.option().set("off");
        assertEquals("stale", table.edit(p, rev, "", done, true));
        FutureFeatures.Group.RESTORATION.option().set("default");
        assertEquals("research", table.edit(p, rev, "", done, true));
        learn(true, "ART", "BOLT", "FLUX");
        // BOLT alone is refused as invalid when engraving is asked for.
        assertEquals("invalid", table.edit(p, rev, "", bolt, true));
        assertEquals("wand", table.edit(p, rev, "", done, true));
        // A staff is refused even with 5000 vis.
        table.m_6836_(1, wand(TCItems.STAFF.get(), 5000));
        assertEquals("wand", table.edit(p, rev, "", done, true));
        table.m_6836_(1, wand(TCItems.WAND.get(), 10));
        // With 0 levels, a wand holding only 10 vis fails on xp, so xp is checked before vis.
        assertEquals("xp", table.edit(p, rev, "", done, true));
        p.f_36078_ = 10;
        assertEquals("crystals", table.edit(p, rev, "", done, true));
        p.m_150109_().m_6836_(9, TCItems.ESSENCE_CRYSTAL.get().of(TCAspects.catalog().require("potentia"), 1));
        p.m_150109_().m_6836_(10, TCItems.ESSENCE_CRYSTAL.get().of(TCAspects.catalog().require("vitium"), 1));
        // Potentia and vitium crystals pass the crystal check, but vis is short, and nothing is
        // taken: the levels stay at 10 and the crystal stays at 1.
        assertEquals("vis_missing", table.edit(p, rev, "", done, true));
        assertEquals(10, p.f_36078_);
        assertEquals(1, p.m_150109_().m_8020_(9).m_41613_());
        // Saving without engraving accepts the incomplete BOLT design and moves the revision on,
        // which is why the old rev is stale straight after.
        assertEquals("saved", table.edit(p, rev, "", bolt, false));
        assertEquals("stale", table.edit(p, rev, "", done, false));
        table.m_6836_(1, wand(TCItems.WAND.get(), 2500));
        assertEquals("started", table.edit(p, table.revision(), "", done, true));
        // Straight after a start, a second start with the current revision is still refused as
        // stale.
        assertEquals("stale", table.edit(p, table.revision(), "", done, true));
        assertEquals(done, FocalTable.editable(table.m_8020_(0)));
    }

    /** The design rules the screen's palette and the table rest on. */
    @Test
    void designRules() {
        // split is root → SPLIT_TRAJECTORY as node 1, and plan adds PLAN under node 1 as node 2.
        FocusDesign split = FocusDesign.EMPTY.append(0, FocusPart.SPLIT_TRAJECTORY), plan = split.append(1, FocusPart.PLAN);
        assertFalse(plan.accepts(1, FocusPart.TOUCH)); // plans and media exclude each other
        assertFalse(split.append(1, FocusPart.TOUCH).accepts(1, FocusPart.PLAN));
        assertFalse(plan.accepts(1, FocusPart.FIRE) || plan.accepts(0, FocusPart.TOUCH)); // branches, sockets
        assertFalse(FocusDesign.EMPTY.append(0, FocusPart.SCATTER).accepts(1, FocusPart.SCATTER));
        // Gives the nodes 0 root, 1 split, 2 touch (under 1), 3 fire (under 2), 4 bolt (under 1)
        // and 5 flux (under 4).
        FocusDesign tree = split.append(1, FocusPart.TOUCH).append(2, FocusPart.FIRE).append(1, FocusPart.BOLT).append(4, FocusPart.FLUX);
        assertTrue(tree.complete(50));
        // complete(n) fails once n drops below complexity(), and removing node 4 leaves the tree
        // incomplete.
        assertFalse(tree.complete(tree.complexity() - 1) || tree.without(4).complete(50));
        // Removing node 2 also drops fire below it and renumbers the rest: split, bolt, flux.
        assertEquals(split.append(1, FocusPart.BOLT).append(2, FocusPart.FLUX), tree.without(2));
        assertEquals(java.util.Optional.of(tree), FocusDesign.read(tree.save()));
        var bad = tree.save();
        // Setting power 6 on the fourth saved compound makes read() reject the whole design.
        bad.m_128728_(3).m_128405_("power", 6);
        assertTrue(FocusDesign.read(bad).isEmpty());
    }
}

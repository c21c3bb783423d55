/*
 * Tests the inscribed focus item in three ways: the tooltip it builds from its stored design, the
 * architect area state kept on a wand that holds a focus, and the blank-focus recipe ingredient
 * read from JSON and from a network buffer. The host is started once before all tests. The helper
 * focus() stores a design on a new lesser focus under InscribedFocus.DESIGN, and tooltip() reduces
 * the item's tooltip to plain strings so whole line lists can be compared.
 */
package jalbelio.inscription;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.google.gson.JsonParser.parseString;

import io.netty.buffer.Unpooled;
import jalbelio.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Blocks;
import tc4revival.content.CastingWandItem;
import tc4revival.content.TCItems;
import tc4revival.content.WandFocusItem;

class InscribedFocusTest {
    /**
     * An architect design of a PLAN part with an EARTH part after it; the tests use it plain and
     * adjusted, and only the adjusted form has no area selection 3.
     */
    static final FocusDesign PLAN = FocusDesign.EMPTY.append(0, FocusPart.PLAN).append(1, FocusPart.EARTH);

    @BeforeAll static void start() { TestHost.start(); }

    static ItemStack focus(FocusDesign design) {
        ItemStack focus = new ItemStack(FocalArts.LESSER.get());
        focus.m_41784_().m_128365_(InscribedFocus.DESIGN, design.save());
        return focus;
    }

    static List<String> tooltip(ItemStack focus) {
        List<Component> lines = new ArrayList<>();
        focus.m_41720_().m_7373_(focus, TestHost.level, lines, () -> false);
        return lines.stream().map(Component::getString).toList();
    }

    /**
     * The assertions show three states: a full design lists its parts, a focus with PENDING set
     * shows only the complexity line and the resume line, and a focus that is blank shows the
     * blank line with complexity 0.
     */
    @Test void tooltipListsTheDesignOrBlankOrResume() {
        ItemStack focus = focus(FocusDesign.EMPTY.append(0, FocusPart.TOUCH).append(1, FocusPart.FIRE));
        // Part lines are indented by depth, with touch at one space and fire at two, and fire
        // carries its power and duration settings.
        assertEquals(List.of("jalbelio.focus.complexity[4, 15]", "jalbelio.focus.delay[0.25]", " jalbelio.focus.part.touch",
                "  jalbelio.focus.part.fire jalbelio.focus.setting.power 1 jalbelio.focus.setting.duration 0"), tooltip(focus));
        focus.m_41783_().m_128379_(InscribedFocus.PENDING, true);
        assertEquals(List.of("jalbelio.focus.complexity[4, 15]", "jalbelio.focus.resume"), tooltip(focus));
        List<String> blank = List.of("jalbelio.focus.complexity[0, 15]", "jalbelio.focus.blank");
        assertEquals(blank, tooltip(new ItemStack(FocalArts.LESSER.get())));
        // A design holding only a TOUCH part counts as blank, the same as a focus with no design
        // at all.
        assertEquals(blank, tooltip(focus(FocusDesign.EMPTY.append(0, FocusPart.TOUCH))));
    }

    @Test void architectAreaTogglesShowsAxesAndPlansBlocks() {
        ItemStack wand = new ItemStack(TCItems.WAND.get());
        InscribedFocus item = FocalArts.LESSER.get();
        WandFocusItem.attach(wand, focus(FocusDesign.EMPTY.append(0, FocusPart.TOUCH).append(1, FocusPart.FIRE)));
        assertFalse(item.architect(wand));
        WandFocusItem.attach(wand, focus(PLAN.adjust(1, 0, 1)));
        assertTrue(item.architect(wand));
        // The wand goes into the player's selected slot before the key presses, which act on the
        // player and hand rather than on this stack.
        TestHost.player.m_150109_().m_6836_(TestHost.player.m_150109_().f_35977_, wand);
        // This run of plain and shifted presses is expected to leave dimension 0 with an x area of
        // 0 and a z area of 1.
        for (boolean shifted : new boolean[] {false, true, false, false, false, true, true})
            CastingWandItem.focusKey(TestHost.player, InteractionHand.MAIN_HAND, shifted);
        assertEquals(List.of(0, 0, 1), List.of(item.dimension(wand), item.area(wand, 'x'), item.area(wand, 'z')));
        assertFalse(item.showAxis(wand, Direction.UP, Direction.Axis.Y));
        assertTrue(item.showAxis(wand, Direction.UP, Direction.Axis.X));
        // The aread value is written straight into the wand's tag to show that dimension() reports
        // 0 for a value this focus has no selection for.
        wand.m_41783_().m_128405_("aread", 3);
        assertEquals(0, item.dimension(wand), "method 1 has no selection 3");
        wand.m_41783_().m_128405_("areax", 1);
        BlockPos o = new BlockPos(10, 1, 10), east = o.m_7918_(1, 0, 0);
        // Five blocks are placed around o: one and two east, one on +z, and one on +z that is a
        // level higher.
        for (BlockPos pos : List.of(o, east, o.m_7918_(2, 0, 0), o.m_7918_(0, 0, 1), o.m_7918_(0, 1, 1)))
            TestHost.level.m_46597_(pos, Blocks.f_50075_.m_49966_());
        // With an x area of 1, only o and the block one east are expected, so the block two east
        // and both +z blocks stay out.
        assertEquals(List.of(o, east), item.blocks(wand, TestHost.level, o, Direction.UP, TestHost.player));
        WandFocusItem.attach(wand, focus(PLAN));
        // The plain PLAN focus reads the aread value of 3 that is still in the wand's tag and
        // accepts it.
        assertEquals(3, item.dimension(wand));
        wand.m_41783_().m_128405_("aread", 0);
        assertTrue(item.showAxis(wand, Direction.UP, Direction.Axis.Y));
        assertEquals(3, item.blocks(wand, TestHost.level, o, Direction.UP, TestHost.player).size());
    }

    @Test void blankFocusIngredientFromJsonAndNetworkMatchesOnlyABlankFocus() {
        Ingredient parsed = Ingredient.m_288218_(parseString(
                "{\"type\":\"jalbelio:blank_focus\",\"item\":\"jalbelio:lesser_focus\"}"), false);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        parsed.m_43923_(buf);
        // The parsed ingredient is written to the buffer and read back, and both copies must match
        // the same stacks.
        for (Ingredient ingredient : List.of(parsed, Ingredient.m_43940_(buf))) {
            ItemStack blank = new ItemStack(FocalArts.LESSER.get());
            // An unrelated tag key leaves the focus blank.
            blank.m_41784_().m_128379_("Other", true);
            assertTrue(ingredient.test(blank));
            assertFalse(ingredient.test(new ItemStack(FocalArts.ADVANCED.get())));
            // Any one of these keys marks the focus as used, so it no longer matches.
            for (String key : List.of("FocalDesign", "FocalDraft", "FocalWork", "FocalId", "upgrade")) {
                ItemStack used = new ItemStack(FocalArts.LESSER.get());
                used.m_41784_().m_128379_(key, true);
                assertFalse(ingredient.test(used), key);
            }
        }
        // An item that is not a focus is refused when the ingredient is parsed.
        assertThrows(IllegalArgumentException.class, () -> Ingredient.m_288218_(parseString(
                "{\"type\":\"jalbelio:blank_focus\",\"item\":\"minecraft:bucket\"}"), false));
    }
}

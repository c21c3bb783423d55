/*
 * With forestry, mobees and railcraft counted as loaded, opens the magic apiary's menu by using
 * the block. It checks the progress and boost counts the menu carries, the text its screen draws,
 * that opening from a position holding another block fails, and that the compat items are
 * registered. shown renders the client's current screen into a GuiGraphics that only records drawn
 * strings, so the test can read the screen as text.
 */
package jalbelio.compat.bees;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import jalbelio.TestHost;
import jalbelio.inscription.FocalArts;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

class ForestryCompatTest {
    /** The text the local client's screen writes. */
    static List<String> shown() {
        List<String> out = new ArrayList<>();
        Minecraft.m_91087_().f_91080_.m_88315_(new GuiGraphics() {
            // Records each drawn component's string; the expectations below show these as a key
            // with its argument in brackets.
            @Override public int m_280614_(Font f, Component t, int x, int y, int c, boolean s) { out.add(t.getString()); return 0; }
        }, 0, 0, 0);
        return out;
    }

    @Test void apiaryMenuOpensAtItsPositionWithProgressAndBoostsAndCompatItemsRegister() {
        TestHost.start("forestry", "mobees", "railcraft");
        var p = TestHost.player;
        BlockPos pos = new BlockPos(2, 1, 2), table = pos.m_7494_();
        TestHost.level.m_46597_(pos, BeeAuraContent.APIARY.get().m_49966_());
        MagicApiary apiary = (MagicApiary) TestHost.level.m_7702_(pos);
        ItemStack queen = new ItemStack(Items.f_42446_);
        // Health 30 of MaxH 60 is half, matching the progress of 50 expected below.
        queen.m_41784_().m_128405_("Health", 30);
        queen.m_41783_().m_128405_("MaxH", 60);
        apiary.m_6836_(0, queen);
        apiary.m_6836_(10, new ItemStack(Items.f_42446_));
        p.f_8941_.m_7179_(p, TestHost.level, ItemStack.f_41583_, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        p.f_36096_.m_38946_();
        MagicApiaryMenu menu = (MagicApiaryMenu) p.f_36096_.remote;
        assertEquals(List.of(50, 2), List.of(menu.progress, menu.boosts));
        assertEquals(List.of("jalbelio.apiary.progress[50]", "jalbelio.apiary.boosts[1]"), shown());
        // Filling slot 9 as well changes the second screen line from boosts[1] to boosts[2] once
        // the menu is refreshed.
        apiary.m_6836_(9, new ItemStack(Items.f_42446_));
        p.f_36096_.m_38946_();
        assertEquals("jalbelio.apiary.boosts[2]", shown().get(1));
        TestHost.level.m_46597_(table, FocalArts.TABLE.get().m_49966_());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The buffer holds only the position above the apiary, where a focal table now stands, so
        // building the apiary menu from it must throw.
        buf.m_130064_(table);
        assertThrows(IllegalStateException.class, () -> MagicApiaryMenu.fromNetwork(1, p.m_150109_(), buf));
        for (String id : new String[] {"thaumium_crowbar", "void_crowbar", "aer_comb", "magic_apiary"})
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("jalbelio", id)), id);
    }
}

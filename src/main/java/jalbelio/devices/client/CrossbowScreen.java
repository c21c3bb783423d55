/*
 * Draws the crossbow menu without textures. The background hook paints one flat panel over the
 * screen area and a darker 18-pixel box behind each slot of the menu. The render pass dims the
 * world, draws the container, then the hovered item's tooltip.
 */
package jalbelio.devices.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import jalbelio.devices.CrossbowMenu;

/** The crossbow's menu drawn as plain panels: the background, then one box per slot. */
public class CrossbowScreen extends AbstractContainerScreen<CrossbowMenu> {
    public CrossbowScreen(CrossbowMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        // Passes the screen's left, top, width and height with the menu's slot list, so the boxes
        // line up with where the container draws items.
        panels(g, f_97735_, f_97736_, f_97726_, f_97727_, f_97732_.f_38839_);
    }

    /** The background panel at x, y, then one box per slot; the magic apiary's screen draws the same. */
    public static void panels(GuiGraphics g, int x, int y, int width, int height, List<Slot> slots) {
        g.m_280509_(x, y, x + width, y + height, -3750202);
        // Each box starts one pixel left of and above the slot position and spans 18 pixels,
        // framing the 16-pixel item with a one-pixel border. A slot at 8, 18 covers 7..25 by
        // 17..35 relative to the panel.
        for (Slot s : slots)
            g.m_280509_(x + s.f_40220_ - 1, y + s.f_40221_ - 1, x + s.f_40220_ + 17, y + s.f_40221_ + 17, -7631989);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        // Background first, contents next, tooltip last, so the tooltip lies over the slots.
        m_280273_(g);
        super.m_88315_(g, mx, my, partial);
        m_280072_(g, mx, my);
    }
}

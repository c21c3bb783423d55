// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics: 2D drawing; draws nothing.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /**
     * The size is fixed in this stub, unlike Minecraft, which reports the window's GUI-scaled
     * size.
     */
    public int m_280182_() { return 427; }
    public int m_280206_() { return 240; }
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}
    public void m_280656_(int x1, int x2, int y, int color) {}
    public void m_280315_(int x, int y1, int y2, int color) {}
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) {}
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int tw, int th) {}
    /**
     * These text calls return 0, unlike Minecraft, which returns the x just past the drawn text.
     */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return 0; }
    public int m_280430_(Font font, Component text, int x, int y, int color) { return 0; }
    public int m_280488_(Font font, String text, int x, int y, int color) { return 0; }
    public void m_280653_(Font font, Component text, int x, int y, int color) {}
    public void m_280588_(int x1, int y1, int x2, int y2) {}
    public void m_280618_() {}
    public void m_280666_(Font font, List<Component> lines, int x, int y) {}
    public void m_280480_(ItemStack stack, int x, int y) {}
}

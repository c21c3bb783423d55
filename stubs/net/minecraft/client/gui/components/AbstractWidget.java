// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.AbstractWidget: a clickable, focusable box; draws nothing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    private final int x, y, width, height;
    private final Component message;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {}

    /** A left click inside an active, visible widget is its click. */
    @Override public boolean m_6375_(double mx, double my, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || mx < x || my < y || mx >= x + width || my >= y + height) return false;
        // No click sound plays in this stub, unlike Minecraft, which plays one before the click
        // runs.
        m_5716_(mx, my);
        return true;
    }

    public void m_5716_(double mx, double my) {}

    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }
}

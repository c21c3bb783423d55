// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.Screen: widgets, focus, input dispatch and closing; draws nothing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    /** Host: whether shift is held, as {@link #m_96638_()} reports it. */
    public static boolean shiftDown;
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        f_96539_ = title;
    }

    /**
     * This reads the host flag, not the window's shift keys as Minecraft does.
     */
    public static boolean m_96638_() { return shiftDown; }

    /** init(Minecraft, width, height): sets the size and rebuilds the widgets through init(). */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        renderables.clear();
        focused = null;
        m_7856_();
    }

    protected void m_7856_() {}

    public void m_86600_() {}

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        children.add(widget);
        renderables.add(widget);
        return widget;
    }

    public List<? extends GuiEventListener> m_6702_() { return children; }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        for (Renderable r : renderables) r.m_88315_(g, mouseX, mouseY, partial);
    }

    public void m_280273_(GuiGraphics g) {}

    public void m_7522_(GuiEventListener listener) {
        if (focused != null) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    /** A click goes to the first widget that takes it, which then holds the focus. */
    @Override public boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener child : children) {
            // No dragging starts on a left click in this stub, unlike Minecraft's screen.
            if (child.m_6375_(x, y, button)) {
                m_7522_(child);
                return true;
            }
        }
        return false;
    }

    /** Escape (256) closes the screen; other keys go to the focused widget. */
    @Override public boolean m_7933_(int key, int scan, int mods) {
        // Tab and the arrow keys move no focus here, and escape ignores shouldCloseOnEsc, unlike
        // Minecraft.
        if (key == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(key, scan, mods);
    }

    public void m_7379_() { f_96541_.m_91152_(null); }
}

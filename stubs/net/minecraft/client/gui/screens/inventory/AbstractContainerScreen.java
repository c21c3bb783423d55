// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a screen over a menu, centred; draws nothing itself.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected final T f_97732_;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        f_97732_ = menu;
    }

    @Override protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /**
     * This stub always runs containerTick, while Minecraft first checks that the player is alive
     * and closes the container if not.
     */
    @Override public void m_86600_() { m_181908_(); }

    protected void m_181908_() {}

    /** The background first, then the widgets, then the labels. */
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_7286_(g, partial, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partial);
        m_280003_(g, mouseX, mouseY);
    }

    protected abstract void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {}

    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {}

    /** The inventory key (E) closes the screen too. */
    @Override public boolean m_7933_(int key, int scan, int mods) {
        if (super.m_7933_(key, scan, mods)) return true;
        // This stub checks E itself, not the inventory key binding that Minecraft matches.
        if (key != GLFW.GLFW_KEY_E) return false;
        // Closing does not call the player's closeContainer in this stub, unlike Minecraft's
        // container screen, which does before clearing the screen.
        m_7379_();
        return true;
    }
}

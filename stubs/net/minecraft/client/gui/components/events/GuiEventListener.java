// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.events.GuiEventListener: receives mouse and key input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double x, double y, int button) { return false; }
    default boolean m_6348_(double x, double y, int button) { return false; }
    default boolean m_7979_(double x, double y, int button, double dx, double dy) { return false; }
    default boolean m_6050_(double x, double y, double delta) { return false; }
    /**
     * There is no charTyped here, so typed characters reach no widget, unlike Minecraft.
     */
    default boolean m_7933_(int key, int scan, int mods) { return false; }
    default void m_93692_(boolean focused) {}
    default boolean m_93696_() { return false; }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.client.KeyMapping: a key binding whose held state the host sets.
package net.minecraft.client;

public class KeyMapping {
    private boolean f_90817_;

    /** The name, default key and category only label the binding in the controls menu, which is not rebuilt. */
    public KeyMapping(String name, int key, String category) {}

    public boolean m_90857_() { return f_90817_; }
    public void m_7249_(boolean down) { f_90817_ = down; }
}

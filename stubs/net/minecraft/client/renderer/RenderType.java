// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType: a named render state; nothing is drawn.
package net.minecraft.client.renderer;

public abstract class RenderType {
    private static final RenderType LINES = new RenderType("lines") {};
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110504_() { return LINES; }

    @Override public String toString() { return name; }
}

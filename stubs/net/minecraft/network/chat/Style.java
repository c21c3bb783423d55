// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Style: the colour of a text; nothing is drawn.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

public class Style {
    public static final Style f_131099_ = new Style(null);
    @Nullable
    private final Integer color;

    private Style(@Nullable Integer color) { this.color = color; }
    public Style m_178520_(int rgb) { return new Style(rgb); }
}

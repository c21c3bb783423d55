// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font: measures text at 6 pixels a character; draws nothing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public int m_92852_(FormattedText text) { return text.getString().length() * 6; }

    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6)));
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.SharedConstants: the chat character filter.
package net.minecraft;

public class SharedConstants {
    // filterText: drops section signs, control characters and DEL.
    public static String m_136190_(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray())
            if (c != 167 && c >= ' ' && c != 127) out.append(c);
        return out.toString();
    }
}

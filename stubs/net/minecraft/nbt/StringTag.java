// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.StringTag: a string tag, type 8.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) { return new StringTag(value); }
    public byte m_7060_() { return 8; }
    public void m_6434_(DataOutput out) throws IOException { out.writeUTF(value); }
}

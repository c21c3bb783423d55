// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ShortTag: a short tag, type 2 (read from saved data).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ShortTag(short value) implements NumericTag {
    public byte m_7060_() { return 2; }
    public Number m_8103_() { return value; }
    public void m_6434_(DataOutput out) throws IOException { out.writeShort(value); }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntTag: an int tag, type 3.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements NumericTag {
    /**
     * A new tag on every call, where vanilla reuses cached tags for small values.
     */
    public static IntTag m_128679_(int value) { return new IntTag(value); }
    public byte m_7060_() { return 3; }
    public Number m_8103_() { return value; }
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(value); }
}

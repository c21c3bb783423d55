// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongTag: a long tag, type 4.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements NumericTag {
    /**
     * A new tag on every call, where vanilla reuses cached tags for small values.
     */
    public static LongTag m_128882_(long value) { return new LongTag(value); }
    public byte m_7060_() { return 4; }
    public Number m_8103_() { return value; }
    public void m_6434_(DataOutput out) throws IOException { out.writeLong(value); }
}

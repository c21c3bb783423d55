// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ByteTag: a byte (and boolean) tag, type 1.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements NumericTag {
    /**
     * Each call builds a new tag, where vanilla hands out cached instances; equality holds either
     * way.
     */
    public static ByteTag m_128266_(byte value) { return new ByteTag(value); }
    public static ByteTag m_128273_(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }
    public byte m_7060_() { return 1; }
    public Number m_8103_() { return value; }
    public void m_6434_(DataOutput out) throws IOException { out.writeByte(value); }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.FloatTag: a float tag, type 5.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag m_128566_(float value) { return new FloatTag(value); }
    public byte m_7060_() { return 5; }
    /**
     * Read as a byte, this truncates toward zero, so -1.5f gives -1; vanilla floors first, giving
     * -2.
     */
    public Number m_8103_() { return value; }

    // Vanilla floors a float read as an int.
    public int m_7047_() { return (int) Math.floor(value); }
    public void m_6434_(DataOutput out) throws IOException { out.writeFloat(value); }
}

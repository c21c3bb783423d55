// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.DoubleTag: a double tag, type 6 (read from saved data).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements NumericTag {
    public byte m_7060_() { return 6; }
    /**
     * Read as a byte, this truncates toward zero, so -1.5 gives -1; vanilla floors first, giving
     * -2.
     */
    public Number m_8103_() { return value; }

    // Vanilla floors a double read as an int.
    public int m_7047_() { return (int) Math.floor(value); }
    public void m_6434_(DataOutput out) throws IOException { out.writeDouble(value); }
}

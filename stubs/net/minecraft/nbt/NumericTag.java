// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NumericTag: a number tag read as any numeric type.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number m_8103_();

    default long m_7046_() { return m_8103_().longValue(); }
    default int m_7047_() { return m_8103_().intValue(); }
    default byte m_7063_() { return m_8103_().byteValue(); }
    default float m_7057_() { return m_8103_().floatValue(); }
}

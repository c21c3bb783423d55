// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.Tag: one NBT value, its type id and its binary form.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte m_7060_();

    // copy: immutable values are their own copy.
    default Tag m_6426_() { return this; }

    void m_6434_(DataOutput out) throws IOException;
}

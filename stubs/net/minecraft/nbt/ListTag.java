// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ListTag: a list tag, type 9, whose elements share one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    byte type;

    public byte m_7060_() { return 9; }
    @Override public Tag get(int index) { return list.get(index); }
    @Override public int size() { return list.size(); }

    @Override
    public Tag set(int index, Tag tag) {
        Tag old = get(index);
        accept(tag);
        list.set(index, tag);
        return old;
    }

    @Override
    public void add(int index, Tag tag) {
        accept(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) type = 0;
        return old;
    }

    private void accept(Tag tag) {
        if (type == 0) type = tag.m_7060_();
        else if (type != tag.m_7060_())
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public int m_128763_(int index) { return index >= 0 && index < size() && get(index) instanceof IntTag tag ? tag.value() : 0; }

    public Tag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.m_6426_());
        return copy;
    }

    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(type);
        out.writeInt(list.size());
        for (Tag tag : list) tag.m_6434_(out);
    }
}

// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.CompoundTag: named tags with vanilla's typed getters and defaults, equal by value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    public byte m_7060_() { return 10; }

    @Nullable
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
    public void m_128344_(String key, byte value) { tags.put(key, ByteTag.m_128266_(value)); }
    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.m_128273_(value)); }
    public void m_128405_(String key, int value) { tags.put(key, IntTag.m_128679_(value)); }
    public void m_128356_(String key, long value) { tags.put(key, LongTag.m_128882_(value)); }
    public void m_128350_(String key, float value) { tags.put(key, FloatTag.m_128566_(value)); }
    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }
    public void m_128385_(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public Set<String> m_128431_() { return tags.keySet(); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    // 99 stands for any numeric type.
    public boolean m_128425_(String key, int type) {
        int stored = tags.containsKey(key) ? tags.get(key).m_7060_() : 0;
        return stored == type || type == 99 && stored >= 1 && stored <= 6;
    }

    public byte m_128445_(String key) { return tags.get(key) instanceof NumericTag number ? number.m_7063_() : 0; }
    public int m_128451_(String key) { return tags.get(key) instanceof NumericTag number ? number.m_7047_() : 0; }
    public long m_128454_(String key) { return tags.get(key) instanceof NumericTag number ? number.m_7046_() : 0L; }
    public float m_128457_(String key) { return tags.get(key) instanceof NumericTag number ? number.m_7057_() : 0f; }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag string ? string.value() : ""; }
    public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag array ? array.data : new int[0]; }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag(); }

    // The stored list when it is empty or holds elements of the asked type, else a new empty list.
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.type == type) ? list : new ListTag();
    }

    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag array && array.data.length == 4; }

    /**
     * An absent or non-array key reads as an empty array here, so it fails with the length
     * message; vanilla checks the tag's type first and fails with a different error.
     */
    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public void m_128473_(String key) { tags.remove(key); }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.m_6426_()));
        return copy;
    }

    public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().m_7060_());
            out.writeUTF(entry.getKey());
            entry.getValue().m_6434_(out);
        }
        out.writeByte(0);
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag other && tags.equals(other.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}

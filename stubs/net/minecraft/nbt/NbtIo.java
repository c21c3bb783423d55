// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtIo: binary NBT, plain or gzip-compressed, with a named compound at the root.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static CompoundTag m_128939_(InputStream in) throws IOException {
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) {
            return read(data);
        }
    }

    public static void m_128947_(CompoundTag tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) {
            write(tag, data);
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) read(type, in);
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        tag.m_6434_(out);
    }

    // The payload of a tag of the given type, the inverse of Tag.m_6434_.
    private static Tag read(byte type, DataInput in) throws IOException {
        // Nesting depth has no limit here, while vanilla refuses NBT nested deeper than 512.
        return switch (type) {
            case 1 -> ByteTag.m_128266_(in.readByte());
            case 2 -> new ShortTag(in.readShort());
            case 3 -> IntTag.m_128679_(in.readInt());
            case 4 -> LongTag.m_128882_(in.readLong());
            case 5 -> FloatTag.m_128566_(in.readFloat());
            case 6 -> new DoubleTag(in.readDouble());
            case 8 -> StringTag.m_129297_(in.readUTF());
            case 9 -> {
                ListTag list = new ListTag();
                byte elementType = in.readByte();
                for (int n = in.readInt(); n > 0; n--) list.add(read(elementType, in));
                yield list;
            }
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) compound.m_128365_(in.readUTF(), read(t, in));
                yield compound;
            }
            case 11 -> {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                yield new IntArrayTag(values);
            }
            // Byte arrays (7) and long arrays (12) land here as unknown types, though vanilla
            // reads both.
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}

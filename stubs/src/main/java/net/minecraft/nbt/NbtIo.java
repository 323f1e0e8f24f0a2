// Stand-in for net.minecraft.nbt.NbtIo (Minecraft): binary NBT read/write, as Minecraft's format. Not the real code.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NbtIo {
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        out.writeUTF("");
        tag.write(out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readTag(Tag.TAG_COMPOUND, in, 0);
    }

    private static Tag readTag(byte id, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity");
        switch (id) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LIST: {
                byte type = in.readByte();
                ListTag l = new ListTag();
                for (int i = in.readInt(); i > 0; i--) l.add(readTag(type, in, depth + 1));
                return l;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != Tag.TAG_END; ) c.put(in.readUTF(), readTag(t, in, depth + 1));
                return c;
            }
            // Byte and long arrays, which Minecraft reads, fail here with an invalid tag id.
            default: throw new IOException("Invalid tag id " + id);
        }
    }
}

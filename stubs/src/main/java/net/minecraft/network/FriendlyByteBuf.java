// Stand-in for net.minecraft.network.FriendlyByteBuf (Minecraft): ByteBuf with Minecraft's var-ints, positions and NBT. Not the real code.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class FriendlyByteBuf extends ByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }
    public static BlockPos readBlockPos(ByteBuf buf) { return BlockPos.of(buf.readLong()); }
    public static void writeBlockPos(ByteBuf buf, BlockPos pos) { buf.writeLong(pos.asLong()); }
    public BlockPos readBlockPos() { return readBlockPos(this); }
    public int readVarInt() { return readVarInt(this); }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeBlockPos(this, pos);
        return this;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        writeVarInt(this, value);
        return this;
    }

    public static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public static void writeVarInt(ByteBuf buf, int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) buf.writeByte(value & 0x7F | 0x80);
        buf.writeByte(value);
    }

    /** Binary NBT behind a var-int length. */
    public static CompoundTag readNbt(ByteBuf buf) {
        byte[] a = new byte[readVarInt(buf)];
        buf.readBytes(a);
        try {
            return NbtIo.read(new DataInputStream(new ByteArrayInputStream(a)));
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static void writeNbt(ByteBuf buf, CompoundTag tag) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            NbtIo.write(tag, new DataOutputStream(out));
        } catch (IOException e) { throw new UncheckedIOException(e); }
        writeVarInt(buf, out.size());
        buf.writeBytes(out.toByteArray());
    }
}

// Stand-in for net.minecraft.network.FriendlyByteBuf (Minecraft): Minecraft's positions and NBT over a real Netty buffer. Not the real code.
// Unlike the real one it does not extend ByteBuf: it holds the Netty buffer it is given and reads and writes through it.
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

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }
    public BlockPos readBlockPos() { return BlockPos.of(source.readLong()); }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        source.writeLong(pos.asLong());
        return this;
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    private void writeVarInt(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) source.writeByte(value & 0x7F | 0x80);
        source.writeByte(value);
    }

    /** Binary NBT behind a var-int length. */
    public CompoundTag readNbt() {
        byte[] a = new byte[readVarInt()];
        source.readBytes(a);
        try {
            return NbtIo.read(new DataInputStream(new ByteArrayInputStream(a)));
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            NbtIo.write(tag, new DataOutputStream(out));
        } catch (IOException e) { throw new UncheckedIOException(e); }
        writeVarInt(out.size());
        source.writeBytes(out.toByteArray());
        return this;
    }
}

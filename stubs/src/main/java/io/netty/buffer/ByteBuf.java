// Stand-in for io.netty.buffer.ByteBuf (Netty): a growable byte buffer with reader/writer indexes; wrappers share the same bytes. Not the real code.
package io.netty.buffer;

import java.util.Arrays;

public class ByteBuf {
    /** The bytes and indexes; a wrapping buffer (FriendlyByteBuf) shares its source's store. */
    private final Store store;

    private static final class Store {
        byte[] data = new byte[64];
        int reader;
        int writer;
    }

    protected ByteBuf() { this.store = new Store(); }
    protected ByteBuf(ByteBuf source) { this.store = source.store; }
    public int readableBytes() { return store.writer - store.reader; }
    public ByteBuf writeByte(int v) { return writeBytes(new byte[]{(byte) v}); }
    public ByteBuf writeInt(int v) { return writeBytes(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}); }
    public int readInt() { return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | readByte() & 0xFF; }
    public ByteBuf writeLong(long v) { return writeInt((int) (v >> 32)).writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }

    public byte readByte() {
        byte[] b = new byte[1];
        readBytes(b);
        return b[0];
    }

    public ByteBuf writeBytes(byte[] src) {
        if (store.writer + src.length > store.data.length) store.data = Arrays.copyOf(store.data, Math.max(store.data.length * 2, store.writer + src.length));
        System.arraycopy(src, 0, store.data, store.writer, src.length);
        store.writer += src.length;
        return this;
    }

    public ByteBuf readBytes(byte[] dst) {
        if (dst.length > readableBytes()) throw new IndexOutOfBoundsException("readerIndex(" + store.reader + ") + length(" + dst.length + ") exceeds writerIndex(" + store.writer + ")");
        System.arraycopy(store.data, store.reader, dst, 0, dst.length);
        store.reader += dst.length;
        return this;
    }
}

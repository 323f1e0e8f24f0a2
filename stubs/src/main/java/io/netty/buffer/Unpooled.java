// Stand-in for io.netty.buffer.Unpooled (Netty): makes new heap buffers. Not the real code.
package io.netty.buffer;

public final class Unpooled {
    public static ByteBuf buffer() { return new ByteBuf(); }
}

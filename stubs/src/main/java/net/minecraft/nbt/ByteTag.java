// Stand-in for net.minecraft.nbt.ByteTag (Minecraft): an NBT byte value. Not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private final byte data;
    private ByteTag(byte data) { this.data = data; }
    /**
     * Always a new tag; Minecraft returns cached ones.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }
    public static ByteTag valueOf(boolean data) { return valueOf((byte) (data ? 1 : 0)); }
    public void write(DataOutput output) throws IOException { output.writeByte(data); }
    public byte getId() { return TAG_BYTE; }
    public Number getAsNumber() { return data; }
    protected String suffix() { return "b"; }
}

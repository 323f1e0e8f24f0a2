// Stand-in for net.minecraft.nbt.ShortTag (Minecraft): an NBT short value. Not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ShortTag extends NumericTag {
    private final short data;
    private ShortTag(short data) { this.data = data; }
    public static ShortTag valueOf(short data) { return new ShortTag(data); }
    public void write(DataOutput output) throws IOException { output.writeShort(data); }
    public byte getId() { return TAG_SHORT; }
    public Number getAsNumber() { return data; }
    protected String suffix() { return "s"; }
}

// Stand-in for net.minecraft.nbt.DoubleTag (Minecraft): an NBT double value. Not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class DoubleTag extends NumericTag {
    private final double data;
    private DoubleTag(double data) { this.data = data; }
    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }
    public void write(DataOutput output) throws IOException { output.writeDouble(data); }
    public byte getId() { return TAG_DOUBLE; }
    public Number getAsNumber() { return data; }
    protected String suffix() { return "d"; }
}

// Stand-in for net.minecraft.nbt.FloatTag (Minecraft): an NBT float value. Not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
    private final float data;
    private FloatTag(float data) { this.data = data; }
    public static FloatTag valueOf(float data) { return new FloatTag(data); }
    public void write(DataOutput output) throws IOException { output.writeFloat(data); }
    public byte getId() { return TAG_FLOAT; }
    public Number getAsNumber() { return data; }
    protected String suffix() { return "f"; }
}

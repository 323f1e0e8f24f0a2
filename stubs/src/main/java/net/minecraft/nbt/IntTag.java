// Stand-in for net.minecraft.nbt.IntTag (Minecraft): an NBT int value. Not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntTag extends NumericTag {
    private final int data;
    private IntTag(int data) { this.data = data; }
    public static IntTag valueOf(int data) { return new IntTag(data); }
    public void write(DataOutput output) throws IOException { output.writeInt(data); }
    public byte getId() { return TAG_INT; }
    public Number getAsNumber() { return data; }
    protected String suffix() { return ""; }
}

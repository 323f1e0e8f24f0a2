// Stand-in for net.minecraft.nbt.LongTag (Minecraft): an NBT long value. Not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long data;
    private LongTag(long data) { this.data = data; }
    public static LongTag valueOf(long data) { return new LongTag(data); }
    public void write(DataOutput output) throws IOException { output.writeLong(data); }
    public byte getId() { return TAG_LONG; }
    public Number getAsNumber() { return data; }
    protected String suffix() { return "L"; }
}

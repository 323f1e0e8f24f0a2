// Stand-in for net.minecraft.nbt.EndTag (Minecraft): the empty tag. Not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();
    public void write(DataOutput output) {}
    public byte getId() { return TAG_END; }
    public EndTag copy() { return this; }
    @Override public String toString() { return "END"; }
}

// Stand-in for net.minecraft.nbt.IntArrayTag (Minecraft): an NBT int array. Not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

public final class IntArrayTag implements Tag {
    private final int[] data;
    public IntArrayTag(int[] data) { this.data = data; }
    public int[] getAsIntArray() { return data; }
    public int size() { return data.length; }
    public byte getId() { return TAG_INT_ARRAY; }
    public IntArrayTag copy() { return new IntArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() { return Arrays.stream(data).mapToObj(Integer::toString).collect(Collectors.joining(",", "[I;", "]")); }

    public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (int v : data) output.writeInt(v);
    }
}

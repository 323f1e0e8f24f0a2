// Stand-in for net.minecraft.nbt.Tag (Minecraft): the NBT tag interface with its type ids. Not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    int TAG_ANY_NUMERIC = 99;

    /** Writes the payload only (no id, no name), as Minecraft's binary NBT does. */
    void write(DataOutput output) throws IOException;
    byte getId();
    Tag copy();
    default String getAsString() { return toString(); }
}

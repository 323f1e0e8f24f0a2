// Stand-in for net.minecraft.nbt.StringTag (Minecraft): an NBT string. Not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private final String data;
    private StringTag(String data) { this.data = data; }
    public static StringTag valueOf(String data) { return new StringTag(data); }
    public void write(DataOutput output) throws IOException { output.writeUTF(data); }
    public byte getId() { return TAG_STRING; }
    public StringTag copy() { return this; }
    @Override public String getAsString() { return data; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    @Override public String toString() { return quoteAndEscape(data); }

    public static String quoteAndEscape(String text) {
        // Minecraft picks single quotes when the text's first quote mark is a double one; this
        // stub picks them only when no single quote appears.
        char q = text.indexOf('"') >= 0 && text.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder b = new StringBuilder().append(q);
        for (char c : text.toCharArray()) b.append(c == '\\' || c == q ? "\\" : "").append(c);
        return b.append(q).toString();
    }
}

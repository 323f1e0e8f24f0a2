// Stand-in for net.minecraft.nbt.ListTag (Minecraft): a list of tags of one type. Not the real code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;
    public byte getId() { return TAG_LIST; }
    public byte getElementType() { return type; }
    public int size() { return list.size(); }
    public Tag get(int i) { return list.get(i); }
    public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public int[] getIntArray(int i) { return i >= 0 && i < size() && get(i) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0]; }
    @Override public String toString() { return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]")); }

    public void write(DataOutput output) throws IOException {
        output.writeByte(list.isEmpty() ? TAG_END : type);
        output.writeInt(list.size());
        for (Tag t : list) t.write(output);
    }

    /** Elements must all have the list's type (set by the first one). */
    private Tag check(Tag tag, boolean first) {
        if (first) type = tag.getId();
        if (tag.getId() == TAG_END || tag.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        return tag;
    }

    /**
     * Replacing the only element may change the list's type here; Minecraft rejects any other type
     * once set.
     */
    public Tag set(int i, Tag tag) { return list.set(i, check(tag, list.size() == 1)); }
    public void add(int i, Tag tag) { list.add(i, check(tag, list.isEmpty())); }
    /**
     * Emptying keeps the old element type; Minecraft resets it.
     */
    public Tag remove(int i) { return list.remove(i); }

    public ListTag copy() {
        ListTag copy = new ListTag();
        copy.type = type;
        for (Tag t : list) copy.list.add(t.copy());
        return copy;
    }
}

// Stand-in for net.minecraft.nbt.CompoundTag (Minecraft): a string-keyed map of tags. Not the real code.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class CompoundTag implements Tag {
    /** Any format converted to NBT; a compound is required. */
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        // Decoding from NbtOps returns the input tag itself, because DynamicOps.convertTo hands
        // back its input when both ops are equal; Minecraft's codec copies the tag in that case.
        public <T> DataResult<Pair<CompoundTag, T>> decode(DynamicOps<T> ops, T input) {
            Tag t = ops.convertTo(NbtOps.INSTANCE, input);
            return t instanceof CompoundTag c ? DataResult.success(Pair.of(c, ops.empty())) : DataResult.error(() -> "Not a compound tag: " + t);
        }

        // Encoding to NbtOps also yields this same tag, where Minecraft's codec encodes a copy, so
        // later changes to either one show in the other here.
        public <T> DataResult<T> encode(CompoundTag input, DynamicOps<T> ops, T prefix) { return DataResult.success(NbtOps.INSTANCE.convertTo(ops, input)); }
    };
    private final Map<String, Tag> tags = new HashMap<>();
    public byte getId() { return TAG_COMPOUND; }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public Tag get(String key) { return tags.get(key); }
    public void remove(String key) { tags.remove(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public void putInt(String key, int v) { tags.put(key, IntTag.valueOf(v)); }
    public void putLong(String key, long v) { tags.put(key, LongTag.valueOf(v)); }
    public void putDouble(String key, double v) { tags.put(key, DoubleTag.valueOf(v)); }
    public void putString(String key, String v) { tags.put(key, StringTag.valueOf(v)); }
    public void putBoolean(String key, boolean v) { tags.put(key, ByteTag.valueOf(v)); }
    public void putIntArray(String key, int[] v) { tags.put(key, new IntArrayTag(v)); }
    public void putUUID(String key, UUID v) { tags.put(key, NbtUtils.createUUID(v)); }
    public boolean hasUUID(String key) { return tags.get(key) instanceof IntArrayTag a && a.size() == 4; }
    public UUID getUUID(String key) { return NbtUtils.loadUUID(get(key)); }
    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : IntTag.valueOf(0); }
    public int getInt(String key) { return num(key).getAsInt(); }
    public long getLong(String key) { return num(key).getAsLong(); }
    public double getDouble(String key) { return num(key).getAsDouble(); }
    public boolean getBoolean(String key) { return num(key).getAsByte() != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0]; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    @Override public boolean equals(Object o) { return this == o || o instanceof CompoundTag c && tags.equals(c.tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    public Tag put(String key, Tag value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public boolean contains(String key, int type) {
        int id = tags.containsKey(key) ? tags.get(key).getId() : TAG_END;
        return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
    }

    /** The list under key if its elements have the given type (or it is empty), else a new empty list. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            output.writeByte(e.getValue().getId());
            output.writeUTF(e.getKey());
            e.getValue().write(output);
        }
        output.writeByte(TAG_END);
    }

    /** SNBT as Minecraft prints it: sorted keys, quoted when not simple. */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        new TreeMap<>(tags).forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quoteAndEscape(k)).append(':').append(v));
        return b.append('}').toString();
    }
}

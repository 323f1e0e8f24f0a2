// Stand-in for net.minecraft.nbt.NbtOps (Minecraft): DynamicOps over NBT tags. Not the real code.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();
    public Tag empty() { return EndTag.INSTANCE; }
    public Tag createNumeric(Number i) { return DoubleTag.valueOf(i.doubleValue()); }
    public Tag createByte(byte v) { return ByteTag.valueOf(v); }
    public Tag createShort(short v) { return ShortTag.valueOf(v); }
    public Tag createInt(int v) { return IntTag.valueOf(v); }
    public Tag createLong(long v) { return LongTag.valueOf(v); }
    public Tag createFloat(float v) { return FloatTag.valueOf(v); }
    public Tag createDouble(double v) { return DoubleTag.valueOf(v); }
    public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }
    public Tag createString(String value) { return StringTag.valueOf(value); }
    public DataResult<Number> getNumberValue(Tag input) { return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number"); }
    public DataResult<String> getStringValue(Tag input) { return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string"); }
    @Override public String toString() { return "NBT"; }

    public <U> U convertTo(DynamicOps<U> out, Tag input) {
        return switch (input.getId()) {
            case Tag.TAG_END -> out.empty();
            case Tag.TAG_BYTE -> out.createByte(((NumericTag) input).getAsByte());
            case Tag.TAG_SHORT -> out.createShort(((NumericTag) input).getAsShort());
            case Tag.TAG_INT -> out.createInt(((NumericTag) input).getAsInt());
            case Tag.TAG_LONG -> out.createLong(((NumericTag) input).getAsLong());
            case Tag.TAG_FLOAT -> out.createFloat(((NumericTag) input).getAsFloat());
            case Tag.TAG_DOUBLE -> out.createDouble(((NumericTag) input).getAsDouble());
            case Tag.TAG_STRING -> out.createString(input.getAsString());
            case Tag.TAG_COMPOUND -> convertMap(out, input);
            default -> convertList(out, input);
        };
    }

    /** Lists of compounds wrapping single "" entries (mixed lists) are unwrapped, as the real ops do. */
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof IntArrayTag a) return DataResult.success(Arrays.stream(a.getAsIntArray()).mapToObj(IntTag::valueOf));
        if (!(input instanceof ListTag l)) return DataResult.error(() -> "Not a list");
        return DataResult.success(l.stream().map(t -> t instanceof CompoundTag c && c.size() == 1 && c.contains("") ? c.get("") : t));
    }

    /** Ints become an IntArrayTag; other same-type elements a ListTag; mixed ones are wrapped in {"": x}. */
    public Tag createList(Stream<Tag> input) {
        List<Tag> l = input.toList();
        boolean same = l.stream().allMatch(t -> t.getId() == l.get(0).getId());
        // Only int lists become an array tag here; Minecraft also turns byte lists into byte
        // arrays and long lists into long arrays.
        if (!l.isEmpty() && same && l.get(0) instanceof IntTag) return new IntArrayTag(l.stream().mapToInt(t -> ((IntTag) t).getAsInt()).toArray());
        ListTag out = new ListTag();
        for (Tag t : l) {
            // A compound that is itself a lone "" entry is kept as is, while Minecraft wraps it
            // again so getStream does not unwrap it.
            if (!same && !(t instanceof CompoundTag)) {
                CompoundTag w = new CompoundTag();
                w.put("", t);
                t = w;
            }
            out.add(t);
        }
        return out;
    }

    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of(StringTag.valueOf(k), c.get(k))));
    }

    public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag c = new CompoundTag();
        // Keys that are not string tags are not rejected here as Minecraft does.
        map.forEach(p -> c.put(p.getFirst().getAsString(), p.getSecond()));
        return c;
    }
}

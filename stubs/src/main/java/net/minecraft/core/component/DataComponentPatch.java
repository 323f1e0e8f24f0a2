// Stand-in for net.minecraft.core.component.DataComponentPatch (Minecraft): set/removed components relative to a prototype. Not the real code.
package net.minecraft.core.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.RecordBuilder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    /** {"ns:id": value, "!ns:id": {}} as in Minecraft. */
    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        public <T> DataResult<Pair<DataComponentPatch, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                Map<DataComponentType<?>, Optional<?>> map = new HashMap<>();
                for (Pair<T, T> e : (Iterable<Pair<T, T>>) entries::iterator) {
                    String key = ops.getStringValue(e.getFirst()).result().orElse("");
                    boolean removed = key.startsWith("!");
                    ResourceLocation id = ResourceLocation.tryParse(removed ? key.substring(1) : key);
                    DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
                    if (type == null || !removed && type.isTransient()) return DataResult.error(() -> "No persistent component with type: '" + key + "'");
                    DataResult<?> v = removed ? DataResult.success("") : type.codecOrThrow().parse(ops, e.getSecond());
                    if (v.isError()) return DataResult.error(() -> key + ": " + v.error().get().message());
                    map.put(type, removed ? Optional.empty() : Optional.of(v.getOrThrow()));
                }
                return DataResult.success(Pair.of(new DataComponentPatch(map), ops.empty()));
            });
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<T> encode(DataComponentPatch input, DynamicOps<T> ops, T prefix) {
            RecordBuilder<T> b = ops.mapBuilder();
            input.map.forEach((type, value) -> {
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
                if (value.isEmpty()) b.add("!" + id, ops.emptyMap());
                else if (!type.isTransient()) b.add(id.toString(), ((Codec) type.codecOrThrow()).encodeStart(ops, value.get()));
            });
            return b.build(prefix);
        }
    };
    final Map<DataComponentType<?>, Optional<?>> map;
    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }
    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return Collections.unmodifiableSet(map.entrySet()); }
    @Override public boolean equals(Object o) { return this == o || o instanceof DataComponentPatch p && p.map.equals(map); }
    @Override public int hashCode() { return map.hashCode(); }
    @Override public String toString() { return map.toString(); }
}

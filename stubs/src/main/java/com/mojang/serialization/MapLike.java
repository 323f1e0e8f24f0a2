// Stand-in for com.mojang.serialization.MapLike (DataFixerUpper): read access to a map-shaped value. Not the real code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.Stream;

public interface MapLike<T> {
    T get(String key);
    Stream<Pair<T, T>> entries();

    static <T> MapLike<T> forMap(Map<T, T> map, DynamicOps<T> ops) {
        return new MapLike<>() {
            public T get(String key) { return map.get(ops.createString(key)); }
            public Stream<Pair<T, T>> entries() { return map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())); }
        };
    }
}

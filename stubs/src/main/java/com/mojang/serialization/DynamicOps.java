// Stand-in for com.mojang.serialization.DynamicOps (DataFixerUpper): how a data format (JSON, NBT) is read and built. Not the real code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Declares only part of the real interface, which also has members such as mergeToList, getList,
 * getMapEntries, get, set and remove.
 */
public interface DynamicOps<T> {
    T empty();
    <U> U convertTo(DynamicOps<U> outOps, T input);
    DataResult<Number> getNumberValue(T input);
    T createNumeric(Number i);
    DataResult<String> getStringValue(T input);
    T createString(String value);
    DataResult<Stream<T>> getStream(T input);
    T createList(Stream<T> input);
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);
    T createMap(Stream<Pair<T, T>> map);
    default T emptyMap() { return createMap(Stream.empty()); }
    default T createByte(byte value) { return createNumeric(value); }
    default T createShort(short value) { return createNumeric(value); }
    default T createInt(int value) { return createNumeric(value); }
    default T createLong(long value) { return createNumeric(value); }
    default T createFloat(float value) { return createNumeric(value); }
    default T createDouble(double value) { return createNumeric(value); }
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }
    default T createBoolean(boolean value) { return createByte((byte) (value ? 1 : 0)); }
    default RecordBuilder<T> mapBuilder() { return new RecordBuilder<>(this); }

    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(s -> {
            Map<T, T> m = new LinkedHashMap<>();
            s.forEach(p -> m.put(p.getFirst(), p.getSecond()));
            return MapLike.forMap(m, this);
        });
    }

    /**
     * This is a default here, whereas in the real interface mergeToMap is abstract and each format
     * implements it.
     */
    default DataResult<T> mergeToMap(T map, T key, T value) {
        if (map.equals(empty())) return DataResult.success(createMap(Stream.of(Pair.of(key, value))));
        return getMap(map).map(m -> createMap(Stream.concat(m.entries().filter(p -> !p.getFirst().equals(key)), Stream.of(Pair.of(key, value)))));
    }

    /** Helper for convertTo: copies a list into another format. */
    default <U> U convertList(DynamicOps<U> outOps, T input) {
        return outOps.createList(getStream(input).result().orElse(Stream.empty()).map(e -> convertTo(outOps, e)));
    }

    /** Helper for convertTo: copies a map into another format. */
    default <U> U convertMap(DynamicOps<U> outOps, T input) {
        return outOps.createMap(getMapValues(input).result().orElse(Stream.empty())
                .map(e -> Pair.of(convertTo(outOps, e.getFirst()), convertTo(outOps, e.getSecond()))));
    }
}

// Stand-in for com.mojang.serialization.Codec (DataFixerUpper): two-way conversion of a value to/from any DynamicOps format. Not the real code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = primitive("Bool", DynamicOps::getBooleanValue, (o, v) -> o.createBoolean(v));
    Codec<Integer> INT = primitive("Int", (o, t) -> o.getNumberValue(t).map(Number::intValue), (o, v) -> o.createInt(v));
    Codec<Float> FLOAT = primitive("Float", (o, t) -> o.getNumberValue(t).map(Number::floatValue), (o, v) -> o.createFloat(v));
    Codec<Double> DOUBLE = primitive("Double", (o, t) -> o.getNumberValue(t).map(Number::doubleValue), (o, v) -> o.createDouble(v));
    Codec<String> STRING = primitive("String", DynamicOps::getStringValue, (o, v) -> o.createString(v));
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }
    default Codec<List<A>> listOf() { return list(this); }
    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this); }
    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }

            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
            }
        };
    }

    /** Missing or default values are left out when encoding. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    /** {"type": key, ...fields of the value's own map codec}. */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> keyCodec = this;
        return new MapCodec<E>() {
            public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                T t = input.get(typeKey);
                if (t == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]");
                return keyCodec.parse(ops, t).flatMap(k -> {
                    MapCodec<E> c = (MapCodec<E>) codec.apply(k);
                    return c == null ? DataResult.error(() -> "Unknown type " + k) : c.decode(ops, input);
                });
            }

            public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                A key = type.apply(input);
                prefix.add(typeKey, keyCodec.encodeStart(ops, key));
                return ((MapCodec<E>) codec.apply(key)).encode(input, ops, prefix);
            }
        }.codec();
    }

    static Codec<Integer> intRange(int min, int max) { return INT.validate(range(min, max)); }
    static Codec<Double> doubleRange(double min, double max) { return DOUBLE.validate(range(min, max)); }

    private static <N extends Number & Comparable<N>> Function<N, DataResult<N>> range(N min, N max) {
        return v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v);
    }

    private static <A> Codec<A> primitive(String name, BiFunction<DynamicOps<Object>, Object, DataResult<A>> reader, BiFunction<DynamicOps<Object>, A, Object> writer) {
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return reader.apply((DynamicOps<Object>) ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            // The prefix is ignored here; DataFixerUpper merges the written primitive into the
            // prefix through the ops.
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return DataResult.success((T) writer.apply((DynamicOps<Object>) ops, input)); }
            public String toString() { return name; }
        };
    }

    static <E> Codec<List<E>> list(Codec<E> element) {
        return new Codec<>() {
            // Stops at the first bad element with only its message and no partial list;
            // DataFixerUpper goes on, keeps the good elements as a partial result and gathers all
            // errors.
            public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> {
                    List<E> out = new ArrayList<>();
                    for (T t : (Iterable<T>) s::iterator) {
                        DataResult<E> r = element.parse(ops, t);
                        if (r.isError()) return DataResult.error(() -> r.error().get().message());
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(Pair.of(List.copyOf(out), ops.empty()));
                });
            }

            // The prefix is ignored here; DataFixerUpper builds the list with the ops and merges
            // it into the prefix.
            public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (E e : input) {
                    DataResult<T> r = element.encodeStart(ops, e);
                    if (r.isError()) return DataResult.error(() -> r.error().get().message());
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                // The first bad key or value ends decoding with no partial map; DataFixerUpper
                // skips bad entries and returns the others as a partial result.
                return ops.getMapValues(input).flatMap(s -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Pair<T, T> p : (Iterable<Pair<T, T>>) s::iterator) {
                        DataResult<K> k = keyCodec.parse(ops, p.getFirst());
                        DataResult<V> v = valueCodec.parse(ops, p.getSecond());
                        if (k.isError()) return DataResult.error(() -> "Bad map key " + p.getFirst());
                        if (v.isError()) return DataResult.error(() -> p.getFirst() + ": " + v.error().get().message());
                        out.put(k.getOrThrow(), v.getOrThrow());
                    }
                    return DataResult.success(Pair.of(java.util.Collections.unmodifiableMap(out), ops.empty()));
                });
            }

            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                RecordBuilder<T> b = ops.mapBuilder();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<T> k = keyCodec.encodeStart(ops, e.getKey());
                    if (k.isError()) return DataResult.error(() -> "Cannot encode map key " + e.getKey());
                    b.add(k.getOrThrow(), valueCodec.encodeStart(ops, e.getValue()).getOrThrow());
                }
                return b.build(prefix);
            }
        };
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> a = first.decode(ops, input).map(p -> p.mapFirst(Either::left));
                if (a.isSuccess()) return a;
                DataResult<Pair<Either<F, S>, T>> b = second.decode(ops, input).map(p -> p.mapFirst(Either::right));
                return b.isSuccess() ? b : DataResult.error(() -> "Failed to parse either. First: " + a.error().get().message() + "; Second: " + b.error().get().message());
            }

            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(f -> first.encode(f, ops, prefix), s -> second.encode(s, ops, prefix));
            }
        };
    }
}

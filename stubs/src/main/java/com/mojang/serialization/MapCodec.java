// Stand-in for com.mojang.serialization.MapCodec (DataFixerUpper): a codec for a group of fields inside a map. Not the real code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.function.Function;

/**
 * Reduced to decode, encode and a few combinators. The real MapCodec also reports its keys and can
 * encode through a compressed builder, and neither exists here.
 */
public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);
    public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);
    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return DataResult.success(value); }
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix; }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T v = input.get(name);
                return v == null ? DataResult.error(() -> "No key " + name + " in MapLike") : codec.parse(ops, v).mapError(e -> name + ": " + e);
            }

            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix.add(name, codec.encodeStart(ops, input)); }
        };
    }

    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T v = input.get(name);
                return v == null ? DataResult.success(Optional.empty()) : codec.parse(ops, v).map(Optional::of).mapError(e -> name + ": " + e);
            }

            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, codec.encodeStart(ops, input.get())) : prefix;
            }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return ops.getMap(input).flatMap(m -> self.decode(ops, m)).map(a -> Pair.of(a, input)); }
            // Always starts from ops.mapBuilder(), whereas the real codec switches to a compressed
            // builder when the ops compress maps.
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return self.encode(input, ops, ops.mapBuilder()).build(prefix); }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    @SuppressWarnings("unchecked")
    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) { return self.decode(ops, input).flatMap(a -> (DataResult<S>) to.apply(a)); }

            public <T> RecordBuilder<T> encode(S input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                DataResult<A> a = (DataResult<A>) from.apply(input);
                return a.isError() ? prefix.withErrorsFrom(a) : self.encode(a.getOrThrow(), ops, prefix);
            }
        };
    }

    /** Decoding falls back to the value when the field is missing or bad; encoding is unchanged. */
    public MapCodec<A> orElse(A value) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                DataResult<A> r = self.decode(ops, input);
                return r.isSuccess() ? r : DataResult.success(value);
            }

            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return self.encode(input, ops, prefix); }
        };
    }
}

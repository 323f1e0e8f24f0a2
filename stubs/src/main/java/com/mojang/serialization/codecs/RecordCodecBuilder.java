// Stand-in for com.mojang.serialization.codecs.RecordCodecBuilder (DataFixerUpper): builds record codecs from field groups. Not the real code.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.List;
import java.util.function.Function;

/** One field (a getter plus its map codec), or a whole record once group(...).apply(...) built it. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return b.codec;
    }

    /** Used by Products.Pn#apply: decodes every field, then calls the constructor. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], ? extends O> ctor) {
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<O>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                Object[] args = new Object[fields.size()];
                StringBuilder errors = new StringBuilder();
                for (int i = 0; i < args.length; i++) {
                    DataResult<?> r = fields.get(i).codec.decode(ops, input);
                    r.error().ifPresent(e -> errors.append(errors.length() > 0 ? "; " : "").append(e.message()));
                    args[i] = r.resultOrPartial().orElse(null);
                }
                // On any field error this returns no partial record. The real builder's
                // applicative combination still builds one when every field yields at least a
                // partial value.
                return errors.length() > 0 ? DataResult.error(errors::toString) : DataResult.success(ctor.apply(args));
            }

            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                for (RecordCodecBuilder<O, ?> f : fields) ((MapCodec) f.codec).encode(f.getter.apply(input), ops, prefix);
                return prefix;
            }
        });
    }

    /**
     * Offers group only for one to four and for six fields. The real Instance has overloads for
     * every count from one to sixteen, plus point, stable and deprecated.
     */
    public static final class Instance<O> {
        public <T1> Products.P1<O, T1> group(RecordCodecBuilder<O, T1> t1) { return new Products.P1<>(t1); }
        public <T1, T2> Products.P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) { return new Products.P2<>(t1, t2); }
        public <T1, T2, T3> Products.P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) { return new Products.P3<>(t1, t2, t3); }
        public <T1, T2, T3, T4> Products.P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) { return new Products.P4<>(t1, t2, t3, t4); }
        public <T1, T2, T3, T4, T5, T6> Products.P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) { return new Products.P6<>(t1, t2, t3, t4, t5, t6); }
    }
}

// Stand-in for com.mojang.serialization.RecordBuilder (DataFixerUpper): collects map entries while encoding, then builds the map. Not the real code.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;

/** Simplified to one concrete class (the real one is an interface). */
public class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final List<Pair<T, T>> entries = new ArrayList<>();
    private String error;
    public RecordBuilder(DynamicOps<T> ops) { this.ops = ops; }
    public RecordBuilder<T> add(String key, T value) { return add(ops.createString(key), value); }

    public RecordBuilder<T> add(T key, T value) {
        entries.removeIf(p -> p.getFirst().equals(key));
        entries.add(Pair.of(key, value));
        return this;
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.resultOrPartial(this::addError).ifPresent(v -> add(key, v));
        return this;
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        result.error().ifPresent(e -> addError(e.message()));
        return this;
    }

    private void addError(String message) { error = error == null ? message : error + "; " + message; }

    /** The entries as a new map, or merged into prefix when it is not empty. */
    public DataResult<T> build(T prefix) {
        DataResult<T> merged = DataResult.success(ops.createMap(entries.stream()));
        if (prefix != null && !prefix.equals(ops.empty())) {
            merged = DataResult.success(prefix);
            for (Pair<T, T> e : entries) merged = merged.flatMap(m -> ops.mergeToMap(m, e.getFirst(), e.getSecond()));
        }
        String err = error;
        return err == null ? merged : DataResult.error(() -> err, merged.resultOrPartial().orElse(null));
    }
}

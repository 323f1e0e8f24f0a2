// Stand-in for com.mojang.serialization.DataResult (DataFixerUpper): a value or an error message (with optional partial value). Not the real code.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * Carries no Lifecycle, so a success or an error holds only a value and a message. The real
 * DataResult records a Lifecycle on every result, experimental by default, and merges it in map
 * and flatMap.
 */
public final class DataResult<R> {
    private final Optional<R> value;
    private final Supplier<String> error;

    private DataResult(Optional<R> value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) { return new DataResult<>(Optional.of(result), null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(Optional.empty(), message); }
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(Optional.ofNullable(partial), message); }
    public boolean isSuccess() { return error == null; }
    public boolean isError() { return error != null; }
    public Optional<R> result() { return error == null ? value : Optional.empty(); }
    public Optional<Error<R>> error() { return error == null ? Optional.empty() : Optional.of(new Error<>(error, value)); }
    public Optional<R> resultOrPartial() { return value; }
    public R getOrThrow() { return getOrThrow(IllegalStateException::new); }
    public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return new DataResult<>(value.map(f), error); }
    public DataResult<R> mapError(UnaryOperator<String> f) { return error == null ? this : new DataResult<>(value, () -> f.apply(error.get())); }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error.get());
        return value;
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (error != null) throw exception.apply(error.get());
        return value.get();
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (value.isEmpty()) return (DataResult<T>) this;
        DataResult<T> next = f.apply(value.get());
        if (error == null) return next;
        return new DataResult<>(next.value, next.error == null ? error : () -> error.get() + "; " + next.error.get());
    }

    @Override
    public String toString() { return error == null ? "DataResult.Success[" + value.get() + "]" : "DataResult.Error['" + error.get() + "']"; }

    public record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) {
        public String message() { return messageSupplier.get(); }
    }
}

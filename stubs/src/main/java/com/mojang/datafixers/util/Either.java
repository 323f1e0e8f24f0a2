// Stand-in for com.mojang.datafixers.util.Either (DataFixerUpper): a left-or-right value. Not the real code.
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.function.Function;

/**
 * Only construction, map, equality and text are given here; DataFixerUpper's Either also has
 * left(), right(), mapLeft, ifLeft and similar.
 */
public final class Either<L, R> {
    private final L left;
    private final R right;
    private final boolean isLeft;

    private Either(L left, R right, boolean isLeft) {
        this.left = left;
        this.right = right;
        this.isLeft = isLeft;
    }

    public static <L, R> Either<L, R> left(L value) { return new Either<>(value, null, true); }
    public static <L, R> Either<L, R> right(R value) { return new Either<>(null, value, false); }
    public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return isLeft ? l.apply(left) : r.apply(right); }
    @Override
    public boolean equals(Object o) {
        return o instanceof Either<?, ?> e && isLeft == e.isLeft && Objects.equals(left, e.left) && Objects.equals(right, e.right);
    }

    @Override public int hashCode() { return Objects.hash(isLeft, left, right); }
    @Override public String toString() { return isLeft ? "Left[" + left + "]" : "Right[" + right + "]"; }
}

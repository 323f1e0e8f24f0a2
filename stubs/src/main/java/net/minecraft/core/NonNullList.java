// Stand-in for net.minecraft.core.NonNullList (Minecraft): a list that refuses nulls, optionally fixed-size with a default. Not the real code.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }
    @SafeVarargs public static <E> NonNullList<E> of(E defaultValue, E... elements) { return new NonNullList<>(Arrays.asList(elements), defaultValue); }
    public E get(int i) { return list.get(i); }
    public E set(int i, E value) { return list.set(i, Objects.requireNonNull(value)); }
    public void add(int i, E value) { list.add(i, Objects.requireNonNull(value)); }
    public E remove(int i) { return list.remove(i); }
    public int size() { return list.size(); }
    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Object[] a = new Object[size];
        Arrays.fill(a, Objects.requireNonNull(defaultValue));
        return new NonNullList<>(Arrays.asList((E[]) a), defaultValue);
    }

    /** Fixed-size lists reset every slot to the default; growable ones empty. */
    public void clear() {
        if (defaultValue == null) list.clear();
        else list.replaceAll(e -> defaultValue);
    }
}

// Stand-in for net.minecraft.resources.RegistryOps (Minecraft): DynamicOps made for codecs that may look into the registries; the stand-in codecs need no lookup, so it only delegates. Not the real code.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;

/**
 * Only the methods below are forwarded. The rest, such as createIntList or listBuilder, run the
 * DynamicOps defaults on top of these, so the delegate's own versions are bypassed, whereas
 * Minecraft's RegistryOps forwards those too.
 */
public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate instanceof RegistryOps<T> r ? r.delegate : delegate;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) { return new RegistryOps<>(delegate); }
    public T empty() { return delegate.empty(); }
    public <U> U convertTo(DynamicOps<U> outOps, T input) { return delegate.convertTo(outOps, input); }
    public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }
    public T createNumeric(Number i) { return delegate.createNumeric(i); }
    public T createByte(byte v) { return delegate.createByte(v); }
    public T createShort(short v) { return delegate.createShort(v); }
    public T createInt(int v) { return delegate.createInt(v); }
    public T createLong(long v) { return delegate.createLong(v); }
    public T createFloat(float v) { return delegate.createFloat(v); }
    public T createDouble(double v) { return delegate.createDouble(v); }
    public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
    public T createBoolean(boolean v) { return delegate.createBoolean(v); }
    public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    public T createString(String value) { return delegate.createString(value); }
    public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
    public T createList(Stream<T> input) { return delegate.createList(input); }
    public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }
    public DataResult<MapLike<T>> getMap(T input) { return delegate.getMap(input); }
    public T createMap(Stream<Pair<T, T>> map) { return delegate.createMap(map); }
    public DataResult<T> mergeToMap(T map, T key, T value) { return delegate.mergeToMap(map, key, value); }
    @Override public String toString() { return "RegistryOps[" + delegate + "]"; }
}

// Stand-in for net.minecraft.core.component.PatchedDataComponentMap (Minecraft): a prototype map plus changes (what an ItemStack holds). Not the real code.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    private final Map<DataComponentType<?>, Optional<?>> patch;
    public PatchedDataComponentMap(DataComponentMap prototype) { this(prototype, new HashMap<>()); }

    private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Optional<?>> patch) {
        this.prototype = prototype;
        this.patch = patch;
    }

    public PatchedDataComponentMap copy() { return new PatchedDataComponentMap(prototype, new HashMap<>(patch)); }
    public DataComponentPatch asPatch() { return patch.isEmpty() ? DataComponentPatch.EMPTY : new DataComponentPatch(new HashMap<>(patch)); }
    @Override public boolean equals(Object o) { return this == o || o instanceof PatchedDataComponentMap m && prototype.equals(m.prototype) && patch.equals(m.patch); }
    @Override public int hashCode() { return prototype.hashCode() * 31 + patch.hashCode(); }
    @Override public String toString() { return "{" + prototype + " + " + patch + "}"; }

    public static PatchedDataComponentMap fromPatch(DataComponentMap prototype, DataComponentPatch patch) {
        PatchedDataComponentMap m = new PatchedDataComponentMap(prototype);
        m.applyPatch(patch);
        return m;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> o = patch.get(type);
        return o != null ? (T) o.orElse(null) : prototype.get(type);
    }

    /** Sets the value (null removes it); returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        T old = (T) get(type);
        if (value == null) remove(type);
        else if (value.equals(prototype.get(type))) patch.remove(type);
        else patch.put(type, Optional.of(value));
        return old;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (prototype.has(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
        return old;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyPatch(DataComponentPatch p) { p.map.forEach((type, value) -> set((DataComponentType) type, value.orElse(null))); }

    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
        patch.forEach((k, v) -> {
            if (v.isPresent()) keys.add(k);
            else keys.remove(k);
        });
        return keys;
    }
}

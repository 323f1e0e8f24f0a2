// Stand-in for net.minecraft.core.component.DataComponentMap (Minecraft): a read-only map of component type -> value. Not the real code.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public interface DataComponentMap {
    DataComponentMap EMPTY = new Builder().build();
    <T> T get(DataComponentType<? extends T> type);
    Set<DataComponentType<?>> keySet();
    static Builder builder() { return new Builder(); }
    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    class Builder {
        private final Map<DataComponentType<?>, Object> map = new HashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            if (value != null) map.put(type, value);
            else map.remove(type);
            return this;
        }

        public Builder addAll(DataComponentMap other) {
            other.keySet().forEach(t -> map.put(t, other.get(t)));
            return this;
        }

        @SuppressWarnings("unchecked")
        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> m = new HashMap<>(map);
            return new DataComponentMap() {
                public <T> T get(DataComponentType<? extends T> type) { return (T) m.get(type); }
                public Set<DataComponentType<?>> keySet() { return m.keySet(); }
                @Override public boolean equals(Object o) { return o instanceof DataComponentMap d && d.keySet().equals(keySet()) && keySet().stream().allMatch(k -> m.get(k).equals(d.get(k))); }
                @Override public int hashCode() { return m.hashCode(); }
                @Override public String toString() { return m.toString(); }
            };
        }
    }
}

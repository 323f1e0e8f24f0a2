// Stand-in for net.neoforged.neoforge.common.ModConfigSpec (NeoForge): typed config values built by path, filled from a TOML file or defaults. Not the real code.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

import org.jetbrains.annotations.Nullable;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        for (ConfigValue<?> v : values) v.spec = this;
    }

    public boolean isLoaded() { return loaded; }

    /** Each value reads its path from {@code config}; missing or invalid entries take the default. */
    @Override
    public void acceptConfig(@Nullable UnmodifiableConfig config) {
        for (ConfigValue<?> v : values) v.load(config == null ? null : config.getRaw(v.path));
        loaded = true;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment lines are dropped in this stub, whereas NeoForge keeps them and writes them
         * above the entry in the config's TOML file.
         */
        public Builder comment(String... comment) { return this; }

        public Builder push(String name) {
            path.addAll(Arrays.asList(name.split("\\.")));
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            value.path.addAll(path);
            value.path.addAll(Arrays.asList(name.split("\\.")));
            values.add(value);
            return value;
        }

        /**
         * Only boolean, ranged int and list values can be defined here, while NeoForge's Builder
         * also defines strings, enums, longs and doubles.
         */
        public BooleanValue define(String name, boolean def) {
            return add(name, new BooleanValue(def));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(name, new IntValue(def, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Supplier<T> newElement, Predicate<Object> element) {
            List<? extends T> copy = List.copyOf(def);
            return add(name, new ConfigValue<List<? extends T>>(() -> copy, o -> o instanceof List<?>) {
                @Override
                @SuppressWarnings("unchecked")
                protected List<? extends T> convert(Object raw) {
                    // Invalid elements are dropped, as NeoForge corrects them; nothing valid left means the default.
                    List<T> out = new ArrayList<>();
                    for (Object o : (List<?>) raw) if (element.test(o)) out.add((T) o);
                    return out.isEmpty() ? null : Collections.unmodifiableList(out);
                }
            });
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path = new ArrayList<>();
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        ModConfigSpec spec;
        private T cached;

        ConfigValue(Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        public T getDefault() { return defaultSupplier.get(); }

        @Override
        public T get() {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return cached;
        }

        /** Changes the loaded value in memory (the file is not rewritten). */
        public void set(T value) {
            get();
            cached = value;
        }

        @SuppressWarnings("unchecked")
        protected T convert(Object raw) { return (T) raw; }

        void load(@Nullable Object raw) {
            T v = raw != null && validator.test(raw) ? convert(raw) : null;
            cached = v != null ? v : getDefault();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(() -> def, o -> o instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int def, int min, int max) {
            super(() -> def, o -> o instanceof Number n && n.doubleValue() == n.longValue() && n.longValue() >= min && n.longValue() <= max);
        }

        @Override
        protected Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }
}

// Stand-in for net.minecraft.world.level.block.state.StateDefinition (Minecraft): every combination of an owner's property values, one canonical state each. Not the real code.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

import org.jetbrains.annotations.Nullable;

public class StateDefinition<O, S> {
    private final Map<String, Property<?>> propertiesByName;
    private final List<S> states = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.propertiesByName = properties;
        List<Map<Property<?>, Comparable<?>>> combos = List.of(new LinkedHashMap<>());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> c : combos) {
            S state = factory.create(owner, java.util.Collections.unmodifiableMap(c));
            states.add(state);
            byValues.put(c, state);
        }
    }

    public S any() { return states.get(0); }
    public @Nullable Property<?> getProperty(String name) { return propertiesByName.get(name); }

    /** Stand-in lookup: the canonical state with exactly these values, or null. */
    public @Nullable S getState(Map<Property<?>, Comparable<?>> values) { return byValues.get(values); }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            // A second property with the same name silently replaces the first here, while
            // Minecraft's builder throws for duplicate names and for properties with fewer than
            // two values.
            for (Property<?> p : props) properties.put(p.getName(), p);
            return this;
        }

        /**
         * The defaultState function is ignored in this stub; Minecraft uses it to supply the base
         * state when decoding states.
         */
        public StateDefinition<O, S> create(Function<O, S> defaultState, Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}

// Stand-in for net.minecraft.world.level.block.state.properties.EnumProperty (Minecraft): an enum property named by serialized names. Not the real code.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        // Unlike Minecraft, this stub does not reject an empty value list or repeated serialized
        // names.
        this.values = List.copyOf(values);
    }

    public Collection<T> getPossibleValues() { return values; }
    public String getName(T value) { return value.getSerializedName(); }
    public Optional<T> getValue(String name) { return values.stream().filter(v -> v.getSerializedName().equals(name)).findFirst(); }
}

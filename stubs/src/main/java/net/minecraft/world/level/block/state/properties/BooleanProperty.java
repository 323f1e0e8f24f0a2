// Stand-in for net.minecraft.world.level.block.state.properties.BooleanProperty (Minecraft): a true/false property. Not the real code.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * With no equals defined, two instances with the same name are different map keys here;
 * Minecraft's properties compare by name and values.
 */
public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) { super(name, Boolean.class); }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }

    public Collection<Boolean> getPossibleValues() { return List.of(true, false); }
    public String getName(Boolean value) { return value.toString(); }
    public Optional<Boolean> getValue(String name) { return name.equals("true") || name.equals("false") ? Optional.of(Boolean.parseBoolean(name)) : Optional.empty(); }
}

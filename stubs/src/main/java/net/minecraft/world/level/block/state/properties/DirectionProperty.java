// Stand-in for net.minecraft.world.level.block.state.properties.DirectionProperty (Minecraft): a facing property. Not the real code.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.core.Direction;

/**
 * Lacks the game's create(name), which takes every direction.
 */
public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, java.util.Collection<Direction> values) { super(name, Direction.class, values); }

    public static DirectionProperty create(String name, Predicate<Direction> filter) {
        return new DirectionProperty(name, Arrays.stream(Direction.values()).filter(filter).toList());
    }
}

// Stand-in for net.minecraft.core.Direction (Minecraft): the six block faces and the horizontal plane. Not the real code.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);
    private final int x;
    private final int y;
    private final int z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    public String getSerializedName() { return getName(); }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    @Override public String toString() { return getName(); }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }

    public static Direction byName(String name) {
        for (Direction d : values()) if (d.getName().equals(name)) return d;
        return null;
    }

    /** The horizontal direction of a yaw angle (0 = south, 90 = west). */
    public static Direction fromYRot(double angle) { return new Direction[]{SOUTH, WEST, NORTH, EAST}[(int) Math.floor(angle / 90.0 + 0.5) & 3]; }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);
        private final List<Direction> faces;
        Plane(Direction... faces) { this.faces = List.of(faces); }
        /**
         * List.of rejects null, so test(null) throws NullPointerException here, while Minecraft's
         * Plane.test returns false for null.
         */
        public boolean test(Direction d) { return faces.contains(d); }
        public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}

// Stand-in for net.minecraft.world.phys.Vec3 (Minecraft): an immutable 3D double vector. Not the real code.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atCenterOf(Vec3i v) { return new Vec3(v.getX() + 0.5, v.getY() + 0.5, v.getZ() + 0.5); }
    public static Vec3 atBottomCenterOf(Vec3i v) { return new Vec3(v.getX() + 0.5, v.getY(), v.getZ() + 0.5); }
    /**
     * Compares with ==, so 0.0 equals -0.0 and NaN never matches; Minecraft uses Double.compare.
     */
    public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    public int hashCode() { return java.util.Objects.hash(x, y, z); }
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}

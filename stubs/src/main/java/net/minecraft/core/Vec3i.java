// Stand-in for net.minecraft.core.Vec3i (Minecraft): an integer vector. Not the real code.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    protected Vec3i set(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override public boolean equals(Object o) { return this == o || o instanceof Vec3i v && x == v.getX() && y == v.getY() && z == v.getZ(); }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    public int compareTo(Vec3i o) { return y != o.getY() ? y - o.getY() : z != o.getZ() ? z - o.getZ() : x - o.getX(); }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}

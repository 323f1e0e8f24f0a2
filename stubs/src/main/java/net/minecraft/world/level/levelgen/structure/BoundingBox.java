// Stand-in for net.minecraft.world.level.levelgen.structure.BoundingBox (Minecraft): an inclusive integer box. Not the real code.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

public class BoundingBox {
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    public BoundingBox(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX(), p.getY(), p.getZ()); }

    /**
     * Inverted corners are silently sorted here; Minecraft sorts them too but first logs an
     * invalid-bounds error.
     */
    public BoundingBox(int x1, int y1, int z1, int x2, int y2, int z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public static BoundingBox fromCorners(Vec3i a, Vec3i b) { return new BoundingBox(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ()); }
    public int minX() { return minX; }
    public int minY() { return minY; }
    public int minZ() { return minZ; }
    public int maxX() { return maxX; }
    public int maxY() { return maxY; }
    public int maxZ() { return maxZ; }
    public int getXSpan() { return maxX - minX + 1; }
    public int getYSpan() { return maxY - minY + 1; }
    public int getZSpan() { return maxZ - minZ + 1; }

    public boolean intersects(BoundingBox o) {
        return maxX >= o.minX && minX <= o.maxX && maxZ >= o.minZ && minZ <= o.maxZ && maxY >= o.minY && minY <= o.maxY;
    }

    public boolean isInside(Vec3i v) {
        return v.getX() >= minX && v.getX() <= maxX && v.getZ() >= minZ && v.getZ() <= maxZ && v.getY() >= minY && v.getY() <= maxY;
    }

    public boolean equals(Object o) {
        return o instanceof BoundingBox b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
    public String toString() { return "BoundingBox{minX=" + minX + ", minY=" + minY + ", minZ=" + minZ + ", maxX=" + maxX + ", maxY=" + maxY + ", maxZ=" + maxZ + "}"; }
}

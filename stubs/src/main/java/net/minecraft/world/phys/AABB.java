// Stand-in for net.minecraft.world.phys.AABB (Minecraft): an axis-aligned box of doubles. Not the real code.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * No equals or hashCode here, so two boxes with identical bounds are unequal, unlike Minecraft's
 * AABB.
 */
public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }

    public static AABB of(BoundingBox b) { return new AABB(b.minX(), b.minY(), b.minZ(), b.maxX() + 1, b.maxY() + 1, b.maxZ() + 1); }

    public AABB inflate(double d) { return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d); }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public double distanceToSqr(Vec3 v) {
        double dx = Math.max(Math.max(minX - v.x, v.x - maxX), 0), dy = Math.max(Math.max(minY - v.y, v.y - maxY), 0),
                dz = Math.max(Math.max(minZ - v.z, v.z - maxZ), 0);
        return dx * dx + dy * dy + dz * dz;
    }

    public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}

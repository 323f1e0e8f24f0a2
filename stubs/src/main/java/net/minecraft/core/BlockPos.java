// Stand-in for net.minecraft.core.BlockPos (Minecraft): an immutable block position (with MutableBlockPos). Not the real code.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public static BlockPos containing(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
    public BlockPos offset(Vec3i v) { return offset(v.getX(), v.getY(), v.getZ()); }
    public BlockPos relative(Direction dir) { return relative(dir, 1); }
    public BlockPos relative(Direction dir, int n) { return offset(dir.getStepX() * n, dir.getStepY() * n, dir.getStepZ() * n); }
    public BlockPos immutable() { return this; }
    public MutableBlockPos mutable() { return new MutableBlockPos(getX(), getY(), getZ()); }
    /** x: 26 bits, z: 26 bits, y: 12 bits, as Minecraft packs them. */
    public long asLong() { return ((long) getX() & 0x3FFFFFF) << 38 | ((long) getZ() & 0x3FFFFFF) << 12 | (long) getY() & 0xFFF; }
    public static BlockPos of(long p) { return new BlockPos((int) (p >> 38), (int) (p << 52 >> 52), (int) (p << 26 >> 38)); }

    /** Every position in the box; like the real one, yields one reused MutableBlockPos (call immutable() to keep one). */
    public static Iterable<BlockPos> betweenClosed(int x1, int y1, int z1, int x2, int y2, int z2) {
        int minX = Math.min(x1, x2), minY = Math.min(y1, y2), minZ = Math.min(z1, z2);
        int sx = Math.abs(x2 - x1) + 1, sy = Math.abs(y2 - y1) + 1;
        long total = (long) sx * sy * (Math.abs(z2 - z1) + 1);
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos(0, 0, 0);
            private long index;
            public boolean hasNext() { return index < total; }

            public BlockPos next() {
                if (index >= total) throw new NoSuchElementException();
                long i = index++;
                return cursor.set(minX + (int) (i % sx), minY + (int) (i / sx % sy), minZ + (int) (i / sx / sy));
            }
        };
    }

    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) { return betweenClosed(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ()); }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        public MutableBlockPos set(int x, int y, int z) { return (MutableBlockPos) super.set(x, y, z); }
        public MutableBlockPos move(Direction dir) { return set(getX() + dir.getStepX(), getY() + dir.getStepY(), getZ() + dir.getStepZ()); }
        @Override public BlockPos immutable() { return new BlockPos(getX(), getY(), getZ()); }
    }
}

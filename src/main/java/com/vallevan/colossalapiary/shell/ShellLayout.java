package com.vallevan.colossalapiary.shell;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** Geometry helpers converting local shell coordinates into world positions. */
public record ShellLayout(BlockPos origin, Direction facing, int size) {
    public Direction right() {
        return facing.getCounterClockWise();
    }

    public Direction back() {
        return facing.getOpposite();
    }

    /**
     * u steps along right(), w along back() and v straight up; for facing NORTH, at(1, 0, 1) is
     * origin plus (-1, 0, +1).
     */
    public BlockPos at(int u, int v, int w) {
        Direction right = right();
        Direction back = back();
        return origin.offset(
                right.getStepX() * u + back.getStepX() * w,
                v,
                right.getStepZ() * u + back.getStepZ() * w);
    }

    /** Origin from the controller position and its local (u, v) slot in the front face of the shell. */
    public static ShellLayout around(BlockPos controller, Direction facing, int size, int u, int v) {
        Direction right = facing.getCounterClockWise();
        // Inverse of at() with w = 0, so at(u, v, 0) on the result gives back the controller
        // position.
        return new ShellLayout(
                controller.offset(-right.getStepX() * u, -v, -right.getStepZ() * u),
                facing,
                size);
    }

    public BoundingBox shellBox() {
        return BoundingBox.fromCorners(at(0, 0, 0), at(size - 1, size - 1, size - 1));
    }

    public BoundingBox insideBox() {
        // The one-block wall is stripped from every side.
        return BoundingBox.fromCorners(at(1, 1, 1), at(size - 2, size - 2, size - 2));
    }

    public boolean isShell(int u, int v, int w) {
        int last = size - 1;
        return u == 0 || v == 0 || w == 0 || u == last || v == last || w == last;
    }

    /**
     * Counts axes sitting on a boundary: 0 inside, 1 on a face, 2 on an edge, 3 on a corner.
     */
    public int extremes(int u, int v, int w) {
        int last = size - 1;
        int n = 0;
        if (u == 0 || u == last) { n++; }
        if (v == 0 || v == last) { n++; }
        if (w == 0 || w == last) { n++; }
        return n;
    }
}

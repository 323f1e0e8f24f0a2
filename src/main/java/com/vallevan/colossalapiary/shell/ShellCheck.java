/*
 * Validates a cubic multiblock shell around a controller on one of its faces. check measures how
 * far part blocks run left, right, down and up from the controller, derives a few candidate
 * controller offsets per tier, and quick-checks each one. explain then tries every offset on the
 * face with full counting. checkOne walks every cell of a layout, counts each kind of problem, and
 * reports the first offender of the most serious kind. reach bounds every shell a controller could
 * form.
 */
package com.vallevan.colossalapiary.shell;

import com.vallevan.colossalapiary.block.ApiaryPartBlock;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.jetbrains.annotations.Nullable;

/**
 * Is this shell a valid shell, and if not, the one thing to fix first.
 *
 * The controller sits on the shell's face, facing along {@code facing}.
 */
public final class ShellCheck {
    private ShellCheck() {}

    /**
     * @param formed    whether the shell is valid
     * @param tier      the tier this layout was checked as
     * @param layout    the layout that was checked
     * @param error     a translatable message, including the count
     * @param badPos    the first offender, if any
     * @param ports     the shell's ports found during the check
     * @param score     how far off, for choosing a diagnosis among shells
     */
    public record Result(boolean formed, ApiaryTier tier, ShellLayout layout,
                         @Nullable Component error, @Nullable BlockPos badPos,
                         List<BlockPos> ports, int score) {
        /** A copy reporting this message. */
        public Result withError(Component error, @Nullable BlockPos bad) {
            // The copy is always unformed and scores at least 1, so it never ties with a perfect
            // candidate scoring 0.
            return new Result(false, this.tier, this.layout, error, bad, this.ports,
                    Math.max(1, this.score));
        }
    }

    /** A live check, against widths measured from the controller. */
    public static Result check(Level level, BlockPos controller, Direction facing) {
        // right is the counter-clockwise turn of facing, and left is measured on its opposite
        // side; each run counts contiguous part blocks beside the controller.
        Direction right = facing.getCounterClockWise();
        int left = run(level, controller, right.getOpposite());
        int rightRun = run(level, controller, right);
        int down = run(level, controller, Direction.DOWN);
        int up = run(level, controller, Direction.UP);

        // For every tier, try the controller offsets implied by each measured run.
        Result best = null;
        for (ApiaryTier tier : ApiaryTier.values()) {
            int size = tier.shellSize;
            // Each axis offers two offsets: the near run itself and the one implied by the far
            // run. For a size-9 shell with a left run of 3 and a right run of 5, both give 3,
            // leaving one candidate once the set removes duplicates.
            Set<Integer> as = new LinkedHashSet<>(List.of(
                    clampFace(left, size),
                    clampFace(size - 1 - rightRun, size)));
            Set<Integer> bs = new LinkedHashSet<>(List.of(
                    clampFace(down, size),
                    clampFace(size - 1 - up, size)));
            for (int a : as) {
                for (int b : bs) {
                    Result r = checkOne(level, controller,
                            ShellLayout.around(controller, facing, size, a, b), tier, true);
                    // Tiers are tried in declaration order, so the first formed layout comes from
                    // the smallest tier that fits.
                    if (r.formed) {
                        return r;
                    }
                    // Quick scores fall as more cells are checked before stopping, so the lowest
                    // score is the candidate that got furthest.
                    if (best == null || r.score < best.score) {
                        best = r;
                    }
                }
            }
        }
        return best;
    }

    /**
     * A full diagnosis: tries every controller offset on the face for every
     * tier and returns the closest attempt.
     */
    public static Result explain(Level level, BlockPos controller, Direction facing) {
        // The quick pass runs first, so a shell that forms is returned without the exhaustive
        // search.
        Result quick = check(level, controller, facing);
        if (quick.formed) {
            return quick;
        }
        Result best = null;
        for (ApiaryTier tier : ApiaryTier.values()) {
            int size = tier.shellSize;
            // Every a and b from 1 to size - 2 is tried, which is 49 offsets for a size-9 shell,
            // with full counts so scores compare total problems.
            for (int b = 1; b <= size - 2; b++) {
                for (int a = 1; a <= size - 2; a++) {
                    Result r = checkOne(level, controller,
                            ShellLayout.around(controller, facing, size, a, b), tier, false);
                    if (r.formed) {
                        return r;
                    }
                    if (best == null || r.score < best.score) {
                        best = r;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Counts part blocks stepping away from the controller, not counting the controller itself; it
     * stops at the first other block or after the largest shell size, which is 11.
     */
    private static int run(Level level, BlockPos from, Direction dir) {
        int n = 0;
        var p = from.mutable();
        for (int i = 0; i < ApiaryTier.largestShell(); i++) {
            p.move(dir);
            if (!(level.getBlockState(p).getBlock() instanceof ApiaryPartBlock)) {
                break;
            }
            n++;
        }
        return n;
    }

    private static int clampFace(int a, int size) {
        // Keeps the controller off the shell's edges: with size 7, a run of 0 becomes 1 and a run
        // of 9 becomes 5.
        return Math.max(1, Math.min(size - 2, a));
    }

    public static Result checkOne(Level level, BlockPos controller, ShellLayout layout,
                                   ApiaryTier tier, boolean quick) {
        int size = layout.size();
        // Each kind of problem keeps a count and its first position, in scan order (u fastest,
        // then v, then w).
        int missing = 0, inside = 0, badPlace = 0, extraControllers = 0, weakEdges = 0;
        BlockPos firstMissing = null, firstInside = null, firstBadPlace = null,
                firstExtra = null, firstWeakEdge = null;
        List<BlockPos> ports = new ArrayList<>();
        int checked = 0;

        // In quick mode the first problem of any kind breaks out of all three loops, so at most
        // one counter is nonzero.
        outer:
        for (int w = 0; w < size; w++) {
            for (int v = 0; v < size; v++) {
                for (int u = 0; u < size; u++) {
                    BlockPos pos = layout.at(u, v, w);
                    BlockState state = level.getBlockState(pos);
                    checked++;

                    // Cells that are not part of the shell must be air.
                    if (!layout.isShell(u, v, w)) {
                        if (!state.isAir()) {
                            inside++;
                            if (firstInside == null) {
                                firstInside = pos;
                            }
                            if (quick) {
                                break outer;
                            }
                        }
                        continue;
                    }

                    // Any block on the shell that is not an ApiaryPartBlock, air included, counts
                    // as missing.
                    PartType part = state.getBlock() instanceof ApiaryPartBlock ap ? ap.partType : null;
                    if (part == null) {
                        missing++;
                        if (firstMissing == null) {
                            firstMissing = pos;
                        }
                        if (quick) {
                            break outer;
                        }
                        continue;
                    }
                    // Only the given controller position may hold a controller, so any other
                    // controller is an extra.
                    if (part == PartType.CONTROLLER && !pos.equals(controller)) {
                        extraControllers++;
                        if (firstExtra == null) {
                            firstExtra = pos;
                        }
                        if (quick) {
                            break outer;
                        }
                        continue;
                    }

                    // Parts marked faceOnly need an extremes value of exactly 1, and cells with 2
                    // or more must meet the tier's edgeLevel.
                    int extremes = layout.extremes(u, v, w);
                    if (part.faceOnly && extremes != 1) {
                        badPlace++;
                        if (firstBadPlace == null) {
                            firstBadPlace = pos;
                        }
                        if (quick) {
                            break outer;
                        }
                        continue;
                    }
                    // For example, tier 2 needs edge level 1, so casing at level 0 is a weak edge
                    // while a reinforced or colossal frame passes; ports never reach this test on
                    // an edge because the face-only rule catches them first.
                    if (extremes >= 2 && part.frameLevel < tier.edgeLevel) {
                        weakEdges++;
                        if (firstWeakEdge == null) {
                            firstWeakEdge = pos;
                        }
                        if (quick) {
                            break outer;
                        }
                        continue;
                    }
                    // A port is recorded only after it passes every rule.
                    if (part.isPort()) {
                        ports.add(pos);
                    }
                }
            }
        }

        // Structural problems weigh 10 each and weak edges 1, so one missing block outranks up to
        // nine weak edges when choosing the closest attempt.
        int score = 10 * (missing + inside + badPlace + extraControllers) + weakEdges;

        // Report the most serious problem first.
        Component error = null;
        BlockPos bad = null;
        if (missing > 0) {
            error = Component.translatable("message.colossalapiary.missing_casing",
                    xyz(firstMissing), missing);
            bad = firstMissing;
        } else if (inside > 0) {
            error = Component.translatable("message.colossalapiary.inside_not_empty",
                    xyz(firstInside), inside);
            bad = firstInside;
        } else if (extraControllers > 0) {
            error = Component.translatable("message.colossalapiary.extra_controller", xyz(firstExtra));
            bad = firstExtra;
        } else if (badPlace > 0) {
            error = Component.translatable("message.colossalapiary.port_on_edge", xyz(firstBadPlace));
            bad = firstBadPlace;
        } else if (weakEdges > 0) {
            error = Component.translatable(
                    "message.colossalapiary.edge_needs_frame." + tier.edgeLevel,
                    xyz(firstWeakEdge), weakEdges);
            bad = firstWeakEdge;
        }

        // A failed quick check scores Integer.MAX_VALUE minus the cells checked, so an attempt
        // that stopped later scores lower; explain compares only full-count scores among its own
        // attempts.
        return new Result(error == null, tier, layout, error, bad, ports,
                quick && error != null ? Integer.MAX_VALUE - checked : score);
    }

    public static String xyz(BlockPos pos) {
        // Space-separated coordinates such as 10 64 -3, used as the position argument of the
        // messages.
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    /**
     * The bound for every shell this controller could ever form: the
     * union over every tier, at the extreme controller placements.
     */
    public static BoundingBox reach(BlockPos controller, Direction facing) {
        // Starts from the controller's own block and grows to cover each tier's shell, with the
        // controller placed at offsets 1 and size - 2 on both face axes.
        BoundingBox box = new BoundingBox(controller);
        for (ApiaryTier tier : ApiaryTier.values()) {
            int size = tier.shellSize;
            for (int a : new int[]{1, size - 2}) {
                for (int b : new int[]{1, size - 2}) {
                    box = encapsulate(box,
                            ShellLayout.around(controller, facing, size, a, b).shellBox());
                }
            }
        }
        return box;
    }

    public static BoundingBox encapsulate(BoundingBox a, BoundingBox b) {
        // Returns a new box spanning both inputs, taking the smaller minimum and larger maximum on
        // each axis.
        return new BoundingBox(
                Math.min(a.minX(), b.minX()), Math.min(a.minY(), b.minY()), Math.min(a.minZ(), b.minZ()),
                Math.max(a.maxX(), b.maxX()), Math.max(a.maxY(), b.maxY()), Math.max(a.maxZ(), b.maxZ()));
    }
}

// Stand-in for net.minecraft.gametest.framework.GameTestInfo (Minecraft): one running GameTest: area, tick count, delayed steps, succeedWhen checks, timeout and outcome; the runner ticks it. Not the real code.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class GameTestInfo {
    private final ServerLevel level;
    private final BlockPos origin;
    private final int timeoutTicks;
    private long tickCount;
    private final List<Delayed> delayed = new ArrayList<>();
    private final List<Runnable> successConditions = new ArrayList<>();
    private boolean succeeded;
    private Throwable error;

    private record Delayed(long at, Runnable task) {}

    /** Stand-in constructor: a test whose area starts at {@code origin}, failing after {@code timeoutTicks}. */
    public GameTestInfo(ServerLevel level, BlockPos origin, int timeoutTicks) {
        this.level = level;
        this.origin = origin.immutable();
        this.timeoutTicks = timeoutTicks;
    }

    public ServerLevel getLevel() { return level; }
    public BlockPos getOrigin() { return origin; }
    public long getTick() { return tickCount; }
    public void runAtTickTime(long at, Runnable task) { delayed.add(new Delayed(at, task)); }
    public void addSuccessCondition(Runnable condition) { successConditions.add(condition); }
    public void succeed() { if (error == null) succeeded = true; }
    public void fail(Throwable cause) { if (!isDone()) error = cause; }
    public boolean isDone() { return succeeded || error != null; }
    /** The failure, or null while running or once passed. */
    public Throwable getError() { return error; }

    /** One game tick, run after the level ticked: due delayed steps (a throw fails), then succeedWhen checks; past the timeout the last check's error fails it. */
    public void tick() {
        if (isDone()) return;
        tickCount++;
        List<Delayed> due = new ArrayList<>();
        delayed.removeIf(d -> d.at() <= tickCount && due.add(d));
        for (Delayed d : due) {
            try {
                d.task().run();
            } catch (Throwable t) {
                fail(t);
            }
            if (isDone()) return;
        }
        Throwable last = null;
        for (Runnable c : successConditions) {
            try {
                c.run();
                succeed();
                return;
            } catch (GameTestAssertException e) {
                last = e;
            } catch (Throwable t) {
                fail(t);
                return;
            }
        }
        if (tickCount >= timeoutTicks) fail(last != null ? last : new GameTestAssertException("Didn't succeed or fail within " + timeoutTicks + " ticks"));
    }
}

// Stand-in for net.minecraft.gametest.framework.GameTestHelper (Minecraft): a GameTest's handle on its area: positions, assertions, delayed steps, succeedWhen. Not the real code.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class GameTestHelper {
    private final GameTestInfo testInfo;

    public GameTestHelper(GameTestInfo testInfo) { this.testInfo = testInfo; }

    public ServerLevel getLevel() { return testInfo.getLevel(); }
    public BlockPos absolutePos(BlockPos relative) { return testInfo.getOrigin().offset(relative); }
    public void fail(String message) { throw new GameTestAssertException(message); }
    public void assertTrue(boolean condition, String message) { if (!condition) fail(message); }
    public void assertFalse(boolean condition, String message) { if (condition) fail(message); }
    public void succeed() { testInfo.succeed(); }

    /** Checked every tick; the test passes the first time it runs without an assertion failure. */
    public void succeedWhen(Runnable condition) { testInfo.addSuccessCondition(condition); }

    public void runAfterDelay(long delay, Runnable task) { testInfo.runAtTickTime(testInfo.getTick() + delay, task); }
}

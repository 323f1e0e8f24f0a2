// Stand-in for net.minecraft.gametest.framework.GameTestHelper (Minecraft): a GameTest's handle on its area: positions, blocks, assertions, delayed steps, succeedWhen, mock players. Not the real code.
package net.minecraft.gametest.framework;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;

public class GameTestHelper {
    private final GameTestInfo testInfo;

    public GameTestHelper(GameTestInfo testInfo) { this.testInfo = testInfo; }

    public ServerLevel getLevel() { return testInfo.getLevel(); }
    public BlockPos absolutePos(BlockPos relative) { return testInfo.getOrigin().offset(relative); }
    public BlockPos relativePos(BlockPos absolute) { return absolute.subtract(testInfo.getOrigin()); }
    public long getTick() { return testInfo.getTick(); }
    public void setBlock(BlockPos relative, BlockState state) { getLevel().setBlock(absolutePos(relative), state, 3); }
    public BlockState getBlockState(BlockPos relative) { return getLevel().getBlockState(absolutePos(relative)); }
    public void fail(String message) { throw new GameTestAssertException(message); }
    public void assertTrue(boolean condition, String message) { if (!condition) fail(message); }
    public void assertFalse(boolean condition, String message) { if (condition) fail(message); }
    public void succeed() { testInfo.succeed(); }

    /** Checked every tick; the test passes the first time it runs without an assertion failure. */
    public void succeedWhen(Runnable condition) { testInfo.addSuccessCondition(condition); }

    public void runAfterDelay(long delay, Runnable task) { testInfo.runAtTickTime(testInfo.getTick() + delay, task); }

    /** A mock player in the test level (not joined to the server). */
    public Player makeMockPlayer(GameType gameType) {
        return new Player(getLevel(), BlockPos.ZERO, 0.0F, new GameProfile(UUID.randomUUID(), "test-mock-player")) {
            public boolean isSpectator() { return gameType == GameType.SPECTATOR; }
            public boolean isCreative() { return gameType.isCreative(); }
        };
    }

    /** A server player joined to the server in the test level, in creative mode as the real helper makes it. */
    public ServerPlayer makeMockServerPlayerInLevel() {
        ServerPlayer player = new ServerPlayer(getLevel().getServer(), getLevel(), new GameProfile(UUID.randomUUID(), "test-mock-player"));
        player.setGameMode(GameType.CREATIVE);
        getLevel().getServer().getPlayerList().placeNewPlayer(player);
        return player;
    }
}

// Stand-in for net.minecraft.server.level.ServerPlayerGameMode (Minecraft): a player's game mode and block breaking, which posts NeoForge's BreakEvent. Not the real code.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }

    /** The player breaks the block: BreakEvent (cancellable), removal, and outside creative the drops (no tool tiers: blocks needing a tool drop nothing). */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
        if (state.isAir() || NeoForge.EVENT_BUS.post(event).isCanceled()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        state = state.getBlock().playerWillDestroy(level, pos, state, player);
        boolean removed = level.removeBlock(pos, false);
        if (removed && !player.isCreative() && !state.requiresCorrectToolForDrops()) Block.dropResources(state, level, pos, be, player, player.getMainHandItem().copy());
        return removed;
    }
}

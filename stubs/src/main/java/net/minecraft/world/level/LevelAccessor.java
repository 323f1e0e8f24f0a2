// Stand-in for net.minecraft.world.level.LevelAccessor (Minecraft): read/write access to a level as block events see it. Not the real code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    MinecraftServer getServer();
    long getGameTime();
    void scheduleTick(BlockPos pos, Block block, int delay);
    boolean setBlock(BlockPos pos, BlockState state, int flags);
}

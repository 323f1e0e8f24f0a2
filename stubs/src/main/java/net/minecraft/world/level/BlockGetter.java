// Stand-in for net.minecraft.world.level.BlockGetter (Minecraft): read access to blocks and block entities. Not the real code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    BlockEntity getBlockEntity(BlockPos pos);
    BlockState getBlockState(BlockPos pos);
}

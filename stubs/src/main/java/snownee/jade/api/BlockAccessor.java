// Stand-in for Jade's BlockAccessor (Jade, Accessor folded in): the looked-at block with the server's data. Not the real code.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockAccessor {
    Level getLevel();

    CompoundTag getServerData();

    BlockPos getPosition();

    default BlockState getBlockState() { return getLevel().getBlockState(getPosition()); }

    default Block getBlock() { return getBlockState().getBlock(); }

    default BlockEntity getBlockEntity() { return getLevel().getBlockEntity(getPosition()); }
}

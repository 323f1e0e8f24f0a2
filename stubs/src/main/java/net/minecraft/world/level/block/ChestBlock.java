// Stand-in for net.minecraft.world.level.block.ChestBlock (Minecraft): a single 27-slot chest (no double chests, no lid). Not the real code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock(Properties properties) { super(properties); }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
}

package com.vallevan.colossalapiary.block;

import com.vallevan.colossalapiary.shell.PartType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Any block an apiary shell is made of. Its part type decides where in the shell it may sit.
 */
public class ApiaryPartBlock extends Block {
    public final PartType partType;

    public ApiaryPartBlock(Properties properties, PartType partType) {
        super(properties);
        this.partType = partType;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // A state change of the same block (FORMED, PUSH) is not a shell change.
        if (!oldState.is(state.getBlock())) {
            ApiaryEvents.blockChanged(level, pos);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        super.onRemove(state, level, pos, newState, movedByPiston);
        // Parts set or destroyed without a player event still re-check the shells they belong to.
        if (!state.is(newState.getBlock())) {
            ApiaryEvents.blockChanged(level, pos);
        }
    }
}

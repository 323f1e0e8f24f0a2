// Stand-in for net.neoforged.neoforge.common.util.BlockSnapshot (NeoForge): a block state captured at a position. Not the real code.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    private BlockSnapshot(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos.immutable();
        this.state = state;
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
        return new BlockSnapshot(level, pos, level.getBlockState(pos));
    }

    public BlockState getCurrentState() { return level.getBlockState(pos); }

    /** The state when the snapshot was taken. */
    public BlockState getState() { return state; }

    public LevelAccessor getLevel() { return level; }

    public BlockPos getPos() { return pos; }
}

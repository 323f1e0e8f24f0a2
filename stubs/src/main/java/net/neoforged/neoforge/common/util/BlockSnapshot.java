// Stand-in for net.neoforged.neoforge.common.util.BlockSnapshot (NeoForge): a block state (and block entity data) captured at a position. Not the real code.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlockSnapshot {
    private final ResourceKey<Level> dim;
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;
    @Nullable
    private final CompoundTag nbt;

    public BlockSnapshot(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
        this.dim = dim;
        this.level = level;
        this.pos = pos.immutable();
        this.state = state;
        this.nbt = nbt;
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        return new BlockSnapshot(dim, level, pos, level.getBlockState(pos), be == null ? null : be.saveWithFullMetadata(level.registryAccess()));
    }

    public BlockState getCurrentState() { return level.getBlockState(pos); }

    /** The state when the snapshot was taken. */
    public BlockState getState() { return state; }

    public LevelAccessor getLevel() { return level; }

    public BlockPos getPos() { return pos; }
}

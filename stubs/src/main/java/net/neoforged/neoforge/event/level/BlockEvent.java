// Stand-in for net.neoforged.neoforge.event.level.BlockEvent (NeoForge): game-bus block place/break events, cancellable. Not the real code.
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.util.BlockSnapshot;

import org.jetbrains.annotations.Nullable;

public abstract class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    public BlockState getState() { return state; }

    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        /**
         * This stub drops the player argument, so the event carries no player; NeoForge's
         * BreakEvent keeps it for getPlayer().
         */
        public BreakEvent(LevelAccessor level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
        }
    }

    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        @Nullable
        private final Entity entity;

        /** The placed block is the snapshot's state, or (placed by a player) the block now there. */
        public EntityPlaceEvent(BlockSnapshot blockSnapshot, BlockState placedAgainst, @Nullable Entity entity) {
            // The stub ignores placedAgainst and keeps no snapshot; NeoForge stores both for
            // getPlacedAgainst() and getBlockSnapshot().
            super(blockSnapshot.getLevel(), blockSnapshot.getPos(),
                    entity instanceof Player ? blockSnapshot.getCurrentState() : blockSnapshot.getState());
            this.entity = entity;
        }

        @Nullable
        public Entity getEntity() { return entity; }

        public BlockState getPlacedBlock() { return getState(); }
    }

    /** One placement that set several blocks; cancelling it vetoes them all. */
    public static class EntityMultiPlaceEvent extends EntityPlaceEvent {
        private final List<BlockSnapshot> blockSnapshots;

        public EntityMultiPlaceEvent(List<BlockSnapshot> blockSnapshots, BlockState placedAgainst, @Nullable Entity entity) {
            super(blockSnapshots.get(0), placedAgainst, entity);
            this.blockSnapshots = List.copyOf(blockSnapshots);
        }

        public List<BlockSnapshot> getReplacedBlockSnapshots() { return blockSnapshots; }
    }
}

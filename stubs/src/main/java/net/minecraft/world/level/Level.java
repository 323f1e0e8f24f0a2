// Stand-in for net.minecraft.world.level.Level (Minecraft + NeoForge extension): an unbounded block map (air by default) with block entities, tickers, scheduled ticks, neighbour updates, entities and game time. Not the real code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));
    private static final Direction[] UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private long gameTime, tickOrder;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, Runnable> tickers = new LinkedHashMap<>();
    private final List<BlockEntity> freshBlockEntities = new ArrayList<>();
    private final PriorityQueue<Scheduled> scheduled = new PriorityQueue<>();
    private final Set<TickKey> scheduledKeys = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();

    private record TickKey(BlockPos pos, Block block) {}

    private record Scheduled(TickKey key, long time, long order) implements Comparable<Scheduled> {
        public int compareTo(Scheduled o) { return time != o.time ? Long.compare(time, o.time) : Long.compare(order, o.order); }
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public @Nullable MinecraftServer getServer() { return null; }
    /**
     * Always true here; Minecraft gives false outside the build height or in unloaded chunks.
     */
    public boolean isLoaded(BlockPos pos) { return true; }
    public abstract RecipeManager getRecipeManager();
    public abstract RegistryAccess registryAccess();
    public abstract void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags);

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /** As the real chunk: old onRemove (server) after the swap, new onPlace, block entity made or kept; flag 2 tells clients, flag 1 neighbours. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // recursionLeft is ignored and neighbour shapes are never updated, unlike Minecraft, which
        // calls their updateShape unless flag 16 is set; there is also no build-height check.
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        Block block = state.getBlock();
        boolean moved = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) old.onRemove(this, pos, state, moved);
        else if (!old.is(block) && old.hasBlockEntity()) removeBlockEntity(pos);
        if (!getBlockState(pos).is(block)) return false;
        if (!isClientSide) state.onPlace(this, pos, old, moved);
        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null && !be.getType().isValid(state)) {
                removeBlockEntity(pos);
                be = null;
            }
            if (be == null) {
                be = ((EntityBlock) block).newBlockEntity(pos, state);
                if (be != null) {
                    setBlockEntity(be);
                    updateBlockEntityTicker(be);
                    freshBlockEntities.add(be);
                }
            } else {
                be.setBlockState(state);
                updateBlockEntityTicker(be);
            }
        }
        if (getBlockState(pos) == state) {
            if ((flags & Block.UPDATE_CLIENTS) != 0 && (!isClientSide || (flags & Block.UPDATE_INVISIBLE) == 0)) sendBlockUpdated(pos, old, state, flags);
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
                blockUpdated(pos, old.getBlock());
                if (!isClientSide && state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, block);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air, unlike Minecraft, which leaves the fluid that was there, such as
        // water from a waterlogged block.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    /** Drops the block's loot (with its block entity) as item entities, then sets air. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, state.hasBlockEntity() ? getBlockEntity(pos) : null, entity, ItemStack.EMPTY);
        // Air again, never the fluid, and no break particles or sound, which Minecraft's
        // destroyBlock also makes.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void blockUpdated(BlockPos pos, Block block) {
        for (Direction d : UPDATE_ORDER) neighborChanged(pos.relative(d), block, pos);
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        // Runs at once, so nested updates recurse depth-first; Minecraft's server queues them
        // instead.
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, neighborPos, false);
    }

    /** Real: tells comparators beside pos. There are no comparators here; readers call getAnalogOutputSignal. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {}

    /**
     * Empty here; Minecraft marks the chunk at pos as needing a save.
     */
    public void blockEntityChanged(BlockPos pos) {}

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (getSignal(pos.relative(d), d) > 0) return true;
        return false;
    }

    /**
     * Only the block's own signal; Minecraft also reads strong power when pos is a redstone
     * conductor.
     */
    public int getSignal(BlockPos pos, Direction direction) { return getBlockState(pos).getSignal(this, pos, direction); }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Sets up no ticker or onLoad, unlike Minecraft's Level.setBlockEntity; here only setBlock
     * does.
     */
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
        tickers.remove(pos);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void updateBlockEntityTicker(T be) {
        BlockState state = be.getBlockState();
        BlockEntityTicker<T> ticker = ((EntityBlock) state.getBlock()).getTicker(this, state, (BlockEntityType<T>) be.getType());
        if (ticker == null) tickers.remove(be.getBlockPos());
        else tickers.put(be.getBlockPos(), () -> {
            BlockState now = getBlockState(be.getBlockPos());
            if (!be.isRemoved() && be.getType().isValid(now)) ticker.tick(this, be.getBlockPos(), now, be);
        });
    }

    /** Fresh block entities get onLoad (deferred to here, as NeoForge does), then every ticker runs. */
    protected void tickBlockEntities() {
        List<BlockEntity> fresh = new ArrayList<>(freshBlockEntities);
        freshBlockEntities.clear();
        fresh.forEach(BlockEntity::onLoad);
        for (Runnable t : new ArrayList<>(tickers.values())) t.run();
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        TickKey key = new TickKey(pos.immutable(), block);
        if (scheduledKeys.add(key)) scheduled.add(new Scheduled(key, gameTime + delay, tickOrder++));
    }

    /** Runs due block ticks: the block's tick() if it is still there. */
    protected void runScheduledTicks() {
        // A delay-0 tick scheduled while this loop runs is due at once and runs in the same pass;
        // Minecraft collects the due ticks first, so such a tick waits for the next game tick.
        while (!scheduled.isEmpty() && scheduled.peek().time() <= gameTime) {
            TickKey k = scheduled.poll().key();
            scheduledKeys.remove(k);
            BlockState s = getBlockState(k.pos());
            if (s.is(k.block()) && this instanceof ServerLevel server) s.tick(server, k.pos(), random);
        }
    }

    protected void tickTime() { gameTime++; }

    public boolean addFreshEntity(Entity entity) { return !entities.contains(entity) && entities.add(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area) { return getEntitiesOfClass(clazz, area, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && clazz.isInstance(e) && e.getBoundingBox().intersects(area) && filter.test(clazz.cast(e))) out.add(clazz.cast(e));
        }
        return out;
    }

    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public <T, C> @Nullable T getCapability(BlockCapability<T, C> cap, BlockPos pos, @Nullable C context) {
        return cap.getCapability(this, pos, null, null, context);
    }

    /** NeoForge: capability caches at pos must be re-queried; none are kept here. */
    public void invalidateCapabilities(BlockPos pos) {}
}

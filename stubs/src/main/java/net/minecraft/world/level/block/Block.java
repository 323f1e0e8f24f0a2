// Stand-in for net.minecraft.world.level.block.Block (Minecraft): a block type with its state definition, placement hooks, name and drops. Not the real code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_INVISIBLE = 4, UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_ALL = 3, UPDATE_ALL_IMMEDIATE = 11;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    public Holder.Reference<Block> builtInRegistryHolder() {
        // Throws for a block not yet registered, unlike Minecraft, where each block makes its own
        // holder when it is constructed.
        return BuiltInRegistries.BLOCK.getHolderOrThrow(BuiltInRegistries.BLOCK.getResourceKey(this).orElseThrow());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

    @Override
    public Item asItem() {
        if (item == null) item = Item.byBlock(this);
        return item;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    /** What the block's loot table gives for this state and block entity. */
    public static java.util.List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity entity, ItemStack tool) {
        // The position, entity and tool are ignored, unlike Minecraft, which hands them to the
        // loot table, so tool-based loot conditions cannot match here.
        return LootTable.get(state.getBlock().getLootTable()).getRandomItems(level, be);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity entity, ItemStack tool) {
        // Only drops items: unlike Minecraft, this skips spawnAfterBreak, so no experience is
        // dropped.
        if (level instanceof ServerLevel server) getDrops(state, server, pos, be, entity, tool).forEach(s -> popResource(level, pos, s));
    }

    /** Spawns the stack as an item entity around the block's centre. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Unlike Minecraft, the doTileDrops game rule is not checked.
        if (level.isClientSide || stack.isEmpty()) return;
        double x = pos.getX() + 0.25 + level.random.nextDouble() * 0.5, z = pos.getZ() + 0.25 + level.random.nextDouble() * 0.5;
        level.addFreshEntity(new ItemEntity(level, x, pos.getY() + 0.125 + level.random.nextDouble() * 0.5, z, stack));
    }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}

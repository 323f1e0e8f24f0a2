// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour (Minecraft): block properties and the protected behaviour hooks blocks override; BlockState calls them. Not the real code.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    /** {@code <ns>:blocks/<path>}, or {@code minecraft:empty} for blocks without drops. */
    public final ResourceKey<LootTable> getLootTable() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey((Block) this);
        return LootTable.key(properties.noLootTable || id == null ? ResourceLocation.withDefaultNamespace("empty")
                : ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()));
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {}

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) { return 0; }

    public static class Properties {
        float destroyTime, explosionResistance;
        boolean requiresCorrectToolForDrops, canOcclude = true, isAir, noLootTable, replaceable;
        MapColor mapColor = MapColor.NONE;
        SoundType soundType = SoundType.STONE;
        PushReaction pushReaction = PushReaction.NORMAL;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        /**
         * Both default to true for every state, unlike Minecraft, where they depend on a full
         * collision shape, so here glass or slime blocks count as view-blocking and suffocating
         * unless set otherwise.
         */
        StatePredicate isViewBlocking = (s, l, p) -> true, isSuffocating = (s, l, p) -> true;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        public Properties strength(float time, float resistance) { destroyTime = time; explosionResistance = resistance; return this; }
        public Properties strength(float strength) { return strength(strength, strength); }
        public Properties explosionResistance(float r) { explosionResistance = r; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties pushReaction(PushReaction r) { pushReaction = r; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        /**
         * Also marks the block replaceable and without a loot table, which Minecraft's air()
         * leaves to separate calls.
         */
        public Properties air() { isAir = true; replaceable = true; noLootTable = true; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties isViewBlocking(StatePredicate p) { isViewBlocking = p; return this; }
        public Properties isSuffocating(StatePredicate p) { isSuffocating = p; return this; }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }
}

// Stand-in for net.minecraft.world.level.block.state.BlockState (Minecraft): a block with property values; its public methods forward to the block's protected behaviour, as the real BlockStateBase does. Not the real code.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return owner.builtInRegistryHolder().is(tag); }
    public boolean isAir() { return owner.properties().isAir; }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public boolean canBeReplaced(BlockPlaceContext context) { return owner.properties().replaceable; }
    /**
     * Always true in this stub, whereas Minecraft's BlockState asks the block's own canSurvive, so
     * placements without support pass here.
     */
    public boolean canSurvive(LevelReader level, BlockPos pos) { return true; }
    public boolean requiresCorrectToolForDrops() { return owner.properties().requiresCorrectToolForDrops; }
    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }
    public <T extends Comparable<T>> boolean hasProperty(Property<T> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + owner);
        return property.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + owner);
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(property, value);
        BlockState s = owner.getStateDefinition().getState(m);
        if (s == null) throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + owner);
        return s;
    }

    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(this, level, pos, old, moved); }
    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { owner.onRemove(this, level, pos, newState, moved); }
    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }
    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getSignal(this, level, pos, direction); }
    public boolean hasAnalogOutputSignal() { return owner.hasAnalogOutputSignal(this); }
    public int getAnalogOutputSignal(Level level, BlockPos pos) { return owner.getAnalogOutputSignal(this, level, pos); }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moved) {
        owner.neighborChanged(this, level, pos, neighbor, neighborPos, moved);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    @Override
    public String toString() {
        return owner + (values.isEmpty() ? "" : values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue())).collect(Collectors.joining(",", "[", "]")));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
}

// Stand-in for net.minecraft.world.level.block.entity.BlockEntity (Minecraft + NeoForge extension): position, level link, save/load with metadata, data components, update tag/packet. Not the real code.
package net.minecraft.world.level.block.entity;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected @Nullable Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;
    private DataComponentMap components = DataComponentMap.EMPTY;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public @Nullable Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean hasLevel() { return level != null; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { blockState = state; }
    public BlockEntityType<?> getType() { return type; }
    public boolean isRemoved() { return remove; }
    public void clearRemoved() { remove = false; }
    public void onLoad() {}

    public void setRemoved() {
        remove = true;
        if (level != null) level.invalidateCapabilities(worldPosition);
    }

    public void setChanged() {
        if (level != null) {
            level.blockEntityChanged(worldPosition);
            if (!blockState.isAir()) level.updateNeighbourForOutputSignal(worldPosition, blockState.getBlock());
        }
    }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
    /**
     * Only loadAdditional runs: unlike Minecraft, the tag's components entry is not read back into
     * this block entity's components.
     */
    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadAdditional(tag, registries); }

    /**
     * Unlike Minecraft, the block entity's own components are not written into the tag, so they
     * don't survive a save.
     */
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = saveWithoutMetadata(registries);
        tag.putString("id", BlockEntityType.getKey(type).toString());
        tag.putInt("x", worldPosition.getX());
        tag.putInt("y", worldPosition.getY());
        tag.putInt("z", worldPosition.getZ());
        return tag;
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() { return null; }

    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
        if (!pkt.getTag().isEmpty()) loadWithComponents(pkt.getTag(), registries);
    }

    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) { loadWithComponents(tag, registries); }

    public DataComponentMap components() { return components; }
    protected void collectImplicitComponents(DataComponentMap.Builder builder) {}
    protected void applyImplicitComponents(DataComponentInput input) {}
    public void removeComponentsFromTag(CompoundTag tag) {}

    /** Own components plus the implicit ones derived from state: what a drop's copy_components reads. */
    public final DataComponentMap collectComponents() {
        DataComponentMap.Builder builder = DataComponentMap.builder();
        builder.addAll(components);
        collectImplicitComponents(builder);
        return builder.build();
    }

    public final void applyComponentsFromItemStack(ItemStack stack) { applyComponents(stack.getComponents(), stack.getComponentsPatch()); }

    /** The block entity reads what it understands; patch entries it did not read stay as its components. */
    public final void applyComponents(DataComponentMap components, DataComponentPatch patch) {
        Set<DataComponentType<?>> read = new HashSet<>();
        applyImplicitComponents(new DataComponentInput() {
            public <T> T get(DataComponentType<T> t) {
                read.add(t);
                return components.get(t);
            }
        });
        // Unlike Minecraft, minecraft:block_entity_data is not always excluded, so a patch entry
        // of that type stays among the components.
        DataComponentMap.Builder kept = DataComponentMap.builder();
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet()) {
            if (e.getValue().isPresent() && !read.contains(e.getKey())) put(kept, e.getKey(), e.getValue().get());
        }
        this.components = kept.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> void put(DataComponentMap.Builder b, DataComponentType<T> type, Object value) { b.set(type, (T) value); }

    protected interface DataComponentInput {
        @Nullable <T> T get(DataComponentType<T> type);
    }
}

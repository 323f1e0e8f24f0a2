// Stand-in for net.minecraft.world.level.block.entity.BlockEntityType (Minecraft): the blocks a block entity is valid for; the blocks make their own block entities. Not the real code.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            ResourceLocation.withDefaultNamespace("chest"), Builder.of(ChestBlockEntity::new, Blocks.CHEST).build(null));

    private final Set<Block> validBlocks;

    private BlockEntityType(Set<Block> validBlocks) {
        this.validBlocks = validBlocks;
    }

    public static ResourceLocation getKey(BlockEntityType<?> type) { return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type); }
    public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }
    public Set<Block> getValidBlocks() { return validBlocks; }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final Set<Block> validBlocks;

        private Builder(Set<Block> validBlocks) {
            this.validBlocks = validBlocks;
        }

        /** The factory is not kept: the level asks the block's newBlockEntity instead. */
        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            // Set.of throws on a block listed twice, while Minecraft's builder drops duplicates.
            return new Builder<>(Set.of(validBlocks));
        }

        /**
         * dataType is ignored here, while Minecraft keeps it in the type.
         */
        public BlockEntityType<T> build(com.mojang.datafixers.types.Type<?> dataType) { return new BlockEntityType<>(validBlocks); }
    }
}

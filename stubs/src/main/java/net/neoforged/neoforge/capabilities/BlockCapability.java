// Stand-in for net.neoforged.neoforge.capabilities.BlockCapability (NeoForge): a named block capability and its registered providers, asked by Level.getCapability. Not the real code.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    final Map<Block, List<IBlockCapabilityProvider<T, C>>> providers = new IdentityHashMap<>();

    /**
     * The name and type class are ignored, so each call builds a new capability. NeoForge keys
     * capabilities by name and gives back the same instance when a name is repeated.
     */
    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return new BlockCapability<>();
    }

    /** Asks the providers registered for the block at {@code pos}; the first non-null answer wins. */
    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (state == null) state = level.getBlockState(pos);
        List<IBlockCapabilityProvider<T, C>> list = providers.getOrDefault(state.getBlock(), List.of());
        if (blockEntity == null && !list.isEmpty() && state.hasBlockEntity()) blockEntity = level.getBlockEntity(pos);
        for (IBlockCapabilityProvider<T, C> p : list) {
            T found = p.getCapability(level, pos, state, blockEntity, context);
            if (found != null) return found;
        }
        return null;
    }

    void register(IBlockCapabilityProvider<T, C> provider, Block block) {
        providers.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
    }
}

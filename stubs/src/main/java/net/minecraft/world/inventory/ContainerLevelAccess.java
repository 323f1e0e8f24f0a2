// Stand-in for net.minecraft.world.inventory.ContainerLevelAccess (Minecraft): the level + position a menu belongs to. Not the real code.
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    static ContainerLevelAccess create(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> f) { return Optional.ofNullable(f.apply(level, pos)); }
        };
    }

    <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> f);

    default <T> T evaluate(BiFunction<Level, BlockPos, T> f, T fallback) { return evaluate(f).orElse(fallback); }
}

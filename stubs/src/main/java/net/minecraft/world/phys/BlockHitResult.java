// Stand-in for net.minecraft.world.phys.BlockHitResult (Minecraft): a click on a block face. Not the real code.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this.direction = direction;
        this.blockPos = blockPos;
    }

    public BlockPos getBlockPos() { return blockPos; }
    public Direction getDirection() { return direction; }
}

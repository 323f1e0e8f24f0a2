// Stand-in for net.minecraft.world.item.context.BlockPlaceContext (Minecraft): where a block item would place its block. Not the real code.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import org.jetbrains.annotations.Nullable;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.getBlockPos().relative(hit.getDirection());
        // During this check replaceClicked is still false, so getClickedPos gives the neighbour;
        // Minecraft sets it true beforehand.
        this.replaceClicked = level.getBlockState(hit.getBlockPos()).canBeReplaced(this);
    }

    @Override public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }
    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this); }
}

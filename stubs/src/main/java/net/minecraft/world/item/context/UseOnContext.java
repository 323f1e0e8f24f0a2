// Stand-in for net.minecraft.world.item.context.UseOnContext (Minecraft): who used which item on which block face. Not the real code.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import org.jetbrains.annotations.Nullable;

public class UseOnContext {
    @Nullable private final Player player;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    /**
     * The hand is dropped, unlike Minecraft's UseOnContext, which keeps it for getHand.
     */
    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
        this.player = player;
        this.hitResult = hitResult;
        this.itemStack = stack;
        this.level = level;
    }

    public BlockPos getClickedPos() { return hitResult.getBlockPos(); }
    public Direction getClickedFace() { return hitResult.getDirection(); }
    public ItemStack getItemInHand() { return itemStack; }
    @Nullable public Player getPlayer() { return player; }
    public Level getLevel() { return level; }
    public Direction getHorizontalDirection() { return player == null ? Direction.NORTH : player.getDirection(); }
}

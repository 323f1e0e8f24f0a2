// Stand-in for net.minecraft.world.item.BlockItem (Minecraft + NeoForge's place event): an item that places its block, applying the stack's components to the new block entity. Not the real code.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this); // the game fills this map when the item is registered
    }

    public Block getBlock() { return block; }
    @Override public String getDescriptionId() { return block.getDescriptionId(); }

    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = context.canPlace() ? block.getStateForPlacement(context) : null;
        // Unlike Minecraft, this stub checks only canSurvive. It does not check whether entities
        // obstruct the new state, and it skips the block's feature-flag check.
        if (state == null || !state.canSurvive(level, pos)) return InteractionResult.FAIL;
        BlockState old = level.getBlockState(pos);
        BlockSnapshot snapshot = BlockSnapshot.create(level.dimension(), level, pos);
        if (!level.setBlock(pos, state, Block.UPDATE_ALL_IMMEDIATE)) return InteractionResult.FAIL;
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        BlockState placed = level.getBlockState(pos);
        // Only the block entity components and setPlacedBy are applied here. Minecraft also
        // applies the stack's block state component to the placed state.
        if (placed.is(state.getBlock())) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be != null) {
                be.applyComponentsFromItemStack(stack);
                be.setChanged();
            }
            placed.getBlock().setPlacedBy(level, pos, placed, player, stack);
        }
        BlockState against = level.getBlockState(pos.relative(context.getClickedFace().getOpposite()));
        if (!level.isClientSide && NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(snapshot, against, player)).isCanceled()) {
            level.setBlock(pos, old, Block.UPDATE_ALL);
            return InteractionResult.FAIL;
        }
        if (player == null || !player.hasInfiniteMaterials()) stack.shrink(1);
        // No place sound or game event is emitted here, unlike Minecraft.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

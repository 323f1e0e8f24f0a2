/*
 * Controller block of an apiary shell. It keeps a horizontal facing and a FORMED flag in its block
 * state, creates an ApiaryControllerBlockEntity, and hands world events to that entity. Placement
 * records the placing player as owner, and a scheduled block tick asks the entity to recheck its
 * shell. Replacing the block with a different one calls onBroken before the ApiaryPartBlock chain
 * reports the shell change. A server-side right-click either opens the controller screen or shows
 * the stored formation error, and production ticks run only on the server through serverTick.
 */
package com.vallevan.colossalapiary.block;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.shell.PartType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The apiary's brain. It faces the player who placed it, and FORMED tells whether its shell is
 * complete.
 */
public class ApiaryControllerBlock extends ApiaryPartBlock implements EntityBlock {
    /**
     * Limited to the four horizontal directions, so the controller can never face up or down.
     */
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.Plane.HORIZONTAL);
    /**
     * Because FORMED lives in the block state, flipping it swaps the state but keeps the same
     * block, and the same-block checks in onRemove and ApiaryPartBlock.onPlace let that through
     * without unlinking or rechecking.
     */
    public static final BooleanProperty FORMED = BooleanProperty.create("formed");

    /**
     * Registered as PartType.CONTROLLER so shell checks know which part it is; until placement
     * overrides FACING, the default is north and unformed.
     */
    public ApiaryControllerBlock(BlockBehaviour.Properties properties) {
        super(properties, PartType.CONTROLLER);
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(FORMED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here, or the setValue calls in the constructor would
        // throw for an unknown property.
        builder.add(FACING, FORMED);
    }

    /**
     * Example: a player looking south places a controller whose FACING is north.
     */
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player, so the shell is read from the side they stand on.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ApiaryControllerBlockEntity(pos, state);
    }

    /**
     * Returns null on the client and for any other entity type, so the cast in the lambda below
     * only ever sees a controller entity.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Production runs on the server only.
        if (level.isClientSide || type != ModContent.CONTROLLER_BE.get()) {
            return null;
        }
        // The lambda ignores its level, position and state arguments; serverTick works from the
        // entity's own fields.
        return (l, p, s, be) -> ((ApiaryControllerBlockEntity) be).serverTick();
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Scheduled by ApiaryEvents whenever a block of this apiary's shell changes.
        if (level.getBlockEntity(pos) instanceof ApiaryControllerBlockEntity apiary) {
            // If no controller entity is found at the position, the scheduled tick does nothing.
            apiary.recheck();
        }
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The superclass runs first; the owner is then stored only on the server, and only when
        // the placer is a Player, so any other placer leaves no owner from this path.
        super.setPlacedBy(level, pos, state, placer, stack);
        if (!level.isClientSide && placer instanceof Player player
                && level.getBlockEntity(pos) instanceof ApiaryControllerBlockEntity apiary) {
            // Both the UUID and the display name are recorded as they are at placement time.
            apiary.setOwner(player.getUUID(), player.getName().getString());
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real removal unlinks; a FORMED change keeps the block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ApiaryControllerBlockEntity apiary) {
            // This runs before super.onRemove, whose vanilla chain drops the block entity on a
            // real removal, so the entity can still be looked up here.
            apiary.onBroken();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success; all state changes happen on the server.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // Needs both a controller entity and a server-side player; otherwise nothing happens and
        // the click is still consumed.
        if (level.getBlockEntity(pos) instanceof ApiaryControllerBlockEntity apiary && player instanceof ServerPlayer serverPlayer) {
            // explain() re-checks first, so a shell finished a moment ago opens right away; a
            // failed check leaves its reason in lastError().
            if (apiary.isFormed() || apiary.explain().formed()) {
                apiary.openScreen(serverPlayer);
            } else if (apiary.lastError() != null) {
                player.displayClientMessage(apiary.lastError(), false);
            }
        }
        return InteractionResult.CONSUME;
    }
}

/*
 * Apiary part block whose behaviour depends on its part type, with every action going through the
 * block entity's controller() lookup, which yields null unless a loaded, formed controller is
 * linked. Item and fluid ports cycle a mode on an empty-hand click, and the PUSH state written by
 * the block entity picks whether a server ticker runs pushTick. Bee ports take filled cages from
 * the player's hand into the controller. Redstone ports pass neighbour changes on to the
 * controller and report its comparator signal.
 */
package com.vallevan.colossalapiary.block;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.shell.PartType;
import com.vallevan.colossalapiary.shell.PortMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class PortBlock extends ApiaryPartBlock implements EntityBlock {
    /**
     * The ticker is chosen from the block state alone, so the block entity's setMode rewrites this
     * flag whenever the mode switches to or from push.
     */
    public static final BooleanProperty PUSH = BooleanProperty.create("push");

    public PortBlock(BlockBehaviour.Properties properties, PartType type) {
        super(properties, type);
        registerDefaultState(this.stateDefinition.any()
                .setValue(PUSH, false));
    }

    /**
     * Bee and redstone ports have no modes: they never cycle on click and never tick, whatever
     * PUSH holds.
     */
    public boolean hasModes() {
        return partType == PartType.ITEM_PORT || partType == PartType.FLUID_PORT;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PUSH);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PortBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null here leaves idle, client-side and mode-less ports without any per-tick
        // work; the type check guards the cast in the lambda below.
        if (level.isClientSide || !hasModes() || !state.getValue(PUSH) || type != ModContent.PORT_BE.get()) {
            return null;
        }
        return (l, p, s, be) -> ((PortBlockEntity) be).pushTick();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Anything other than a cage on a bee port passes to the default interaction, which lets
        // useWithoutItem run for mode cycling.
        if (partType != PartType.BEE_PORT || !PbBridge.isCage(stack)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The client only reports success; inserting, messages and sounds happen on the server.
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }
        if (!(level.getBlockEntity(pos) instanceof PortBlockEntity port)) {
            return ItemInteractionResult.FAIL;
        }
        ApiaryControllerBlockEntity apiary = port.controller();
        // An unformed or unloaded apiary consumes the click with a message, so the cage is neither
        // inserted nor used elsewhere.
        if (apiary == null) {
            player.displayClientMessage(Component.translatable("message.colossalapiary.bee_port.not_formed"), true);
            return ItemInteractionResult.CONSUME;
        }
        if (!PbBridge.isFilledCage(stack)) {
            // An empty cage holds no bee to add.
            player.displayClientMessage(Component.translatable("message.colossalapiary.bee_port.empty_cage"), true);
            return ItemInteractionResult.CONSUME;
        }
        // Shift-right-click ingests the whole stack; a plain right-click takes just the one cage.
        int want = player.isShiftKeyDown() ? stack.getCount() : 1;
        int added = 0;
        List<ItemStack> back = new ArrayList<>();
        ApiaryControllerBlockEntity.InsertResult last = ApiaryControllerBlockEntity.InsertResult.OK;
        // Each pass inserts one cage and shrinks the stack only after insertCage reports OK; the
        // first other result stops the loop and stays in last. For example, a shift-click with 5
        // cages where 3 fit gives three OK passes, a fourth failing pass, added = 3, and 2 cages
        // left in hand.
        for (int i = 0; i < want && !stack.isEmpty(); i++) {
            last = apiary.insertCage(stack, false, back);
            if (last != ApiaryControllerBlockEntity.InsertResult.OK) break;
            stack.shrink(1);
            added++;
        }
        // Items that insertCage put into back are handed to the player here, after the loop, so
        // they never land in the hand while the cage stack is still being used up.
        for (ItemStack cage : back) {
            // Hand returned items to the player if their hand is free, else to inventory, else drop at their feet.
            if (player.getItemInHand(hand).isEmpty()) {
                player.setItemInHand(hand, cage);
            } else if (!player.getInventory().add(cage)) {
                player.drop(cage, false);
            }
        }
        if (added > 0) {
            level.playSound(null, pos, SoundEvents.BEEHIVE_ENTER, SoundSource.BLOCKS, 1.0f, 1.0f);
            player.displayClientMessage(Component.translatable(
                    "message.colossalapiary.bee_port.added", added, apiary.bees().total(), apiary.beeSlots()), true);
        } else {
            // With nothing added, the message key comes from the failing result's enum name in
            // lower case, and the bee slot count is passed along.
            player.displayClientMessage(Component.translatable(
                    "message.colossalapiary.bee_port." + last.name().toLowerCase(Locale.ROOT), apiary.beeSlots()), true);
        }
        return ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!hasModes()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof PortBlockEntity port) {
            PortMode mode = port.cycleMode();
            player.displayClientMessage(Component.translatable(
                    "message.colossalapiary.port_mode",
                    Component.translatable("port_mode.colossalapiary." + mode.id)), true);
        }
        // Clicks on mode ports resolve as success on both sides, even when the block entity is
        // missing.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighbor, neighborPos, movedByPiston);
        // Only redstone ports forward neighbour updates, and only to a formed controller, so
        // changes next to an unformed port are dropped.
        if (!level.isClientSide && partType == PartType.REDSTONE_PORT
                && level.getBlockEntity(pos) instanceof PortBlockEntity port) {
            ApiaryControllerBlockEntity apiary = port.controller();
            if (apiary != null) {
                apiary.onRedstoneChanged();
            }
        }
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return partType == PartType.REDSTONE_PORT;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof PortBlockEntity port) {
            ApiaryControllerBlockEntity apiary = port.controller();
            // Comparators read 0 from a port with no formed controller linked.
            return apiary != null ? apiary.comparatorSignal() : 0;
        }
        return 0;
    }
}

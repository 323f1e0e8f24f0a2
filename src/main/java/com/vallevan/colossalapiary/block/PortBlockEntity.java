package com.vallevan.colossalapiary.block;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.config.ServerConfig;
import com.vallevan.colossalapiary.shell.PartType;
import com.vallevan.colossalapiary.shell.PortMode;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

public class PortBlockEntity extends BlockEntity {
    @Nullable
    private BlockPos controllerPos;
    private PortMode mode = PortMode.PULL;
    private int pushTimer;

    public PortBlockEntity(BlockPos pos, BlockState state) {
        super(ModContent.PORT_BE.get(), pos, state);
    }

    public PartType partType() {
        // Falls back to CASING when the block here is not a PortBlock, so both handler lookups
        // return null.
        return getBlockState().getBlock() instanceof PortBlock b ? b.partType : PartType.CASING;
    }

    @Nullable
    public BlockPos controllerPos() {
        return controllerPos;
    }

    /**
     * Unchanged links are a no-op. Otherwise capabilities are invalidated so neighbours re-query
     * handlers against the new controller, or none.
     */
    public void link(@Nullable BlockPos controller) {
        if (Objects.equals(controller, controllerPos)) {
            return;
        }
        this.controllerPos = controller;
        setChanged();
        if (level != null) {
            level.invalidateCapabilities(worldPosition);
        }
    }

    @Nullable
    public ApiaryControllerBlockEntity controller() {
        // Null unless the controller's position is loaded, holds a controller, and that controller
        // is formed. Every caller must handle null.
        if (controllerPos == null || level == null || !level.isLoaded(controllerPos)) {
            return null;
        }
        return level.getBlockEntity(controllerPos) instanceof ApiaryControllerBlockEntity apiary && apiary.isFormed() ? apiary : null;
    }

    public PortMode mode() {
        return mode;
    }

    public PortMode cycleMode() {
        setMode(mode.next());
        return mode;
    }

    public void setMode(PortMode mode) {
        this.mode = mode;
        setChanged();
        // Mirror PUSH into blockstate so the ticker registration can tell which ports are active exporters.
        BlockState state = getBlockState();
        boolean push = mode == PortMode.PUSH;
        // The block is rewritten only when PUSH actually differs, so the ticker is re-chosen for
        // the new state. UPDATE_ALL notifies neighbours and sends the change to clients.
        if (level != null && state.getValue(PortBlock.PUSH) != push) {
            level.setBlock(worldPosition, state.setValue(PortBlock.PUSH, push), Block.UPDATE_ALL);
        }
    }

    /**
     * Item capability handed out by this block, depending on its part type; null while no formed apiary is linked.
     */
    @Nullable
    public IItemHandler itemHandler(@Nullable Direction side) {
        ApiaryControllerBlockEntity apiary = controller();
        if (apiary == null) return null;
        return switch (partType()) {
            case ITEM_PORT -> apiary.storage();
            // Slot 0 is the "bee in" slot (a filled cage goes in here to be absorbed) and slot 1 is the "bee out"
            // slot (stored cages can be extracted from it).
            case BEE_PORT -> new BeePortHandler(apiary);
            default -> null;
        };
    }

    @Nullable
    public IFluidHandler fluidHandler(@Nullable Direction side) {
        if (partType() != PartType.FLUID_PORT) return null;
        ApiaryControllerBlockEntity apiary = controller();
        return apiary == null ? null : apiary.tank();
    }

    /**
     * A fresh stateless view over the linked controller, built on every capability query.
     */
    public record BeePortHandler(ApiaryControllerBlockEntity apiary) implements IItemHandler {
        @Override
        public int getSlots() {
            return 2;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            // Slot 0 is an insert-only "bee in" slot and never holds anything; slot 1 just mirrors the cage
            // storage's single slot so standard hopper extraction sees cages sitting in it.
            return slot == 1 ? apiary.cages().getStackInSlot(0) : ItemStack.EMPTY;
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // Only slot 0 accepts anything, one cage at a time; insertCage decides whether it fits.
            if (slot != 0 || stack.isEmpty()) return stack;
            ApiaryControllerBlockEntity.InsertResult result =
                    apiary.insertCage(stack, simulate, null);
            if (result != ApiaryControllerBlockEntity.InsertResult.OK) {
                return stack;
            }
            // A successful insert consumes exactly one item: a stack of 5 comes back as 4.
            return stack.copyWithCount(stack.getCount() - 1);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Slot 0 (the bee-in slot) is insert-only; only slot 1 yields stored cages.
            return slot == 1 ? apiary.cages().extractItem(0, amount, simulate) : ItemStack.EMPTY;
        }

        @Override
        public int getSlotLimit(int slot) {
            return slot == 0 ? 1 : 64;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot == 0 && PbBridge.isFilledCage(stack);
        }
    }

    /** Called from the ticker of a port in push mode. */
    public void pushTick() {
        // Counts ticks. With an interval of 20, a push runs every 20th tick, then the timer
        // resets. The timer is not saved, so it restarts at 0 after reload.
        if (++pushTimer < ServerConfig.get(ServerConfig.INSTANCE.itemPortPushInterval)) {
            return;
        }
        pushTimer = 0;
        ApiaryControllerBlockEntity apiary = controller();
        if (apiary == null) {
            return;
        }
        if (partType() == PartType.ITEM_PORT) {
            pushItems(apiary.storage());
        } else if (partType() == PartType.FLUID_PORT) {
            pushFluids(apiary.tank());
        }
    }

    /**
     * Budget caps the total items moved in one run across all six faces, not per face.
     */
    private void pushItems(IItemHandler from) {
        int budget = ServerConfig.get(ServerConfig.INSTANCE.itemPortPushAmount);
        for (Direction dir : Direction.values()) {
            if (budget <= 0) {
                return;
            }
            BlockPos target = worldPosition.relative(dir);
            // Don't push into other apiary parts.
            if (level.getBlockState(target).getBlock() instanceof ApiaryPartBlock) {
                continue;
            }
            IItemHandler to = level.getCapability(Capabilities.ItemHandler.BLOCK, target, dir.getOpposite());
            if (to == null) {
                continue;
            }
            for (int slot = 0; slot < from.getSlots() && budget > 0; slot++) {
                while (budget > 0) {
                    // Simulate both the extraction and the insertion before actually moving anything.
                    ItemStack peek = from.extractItem(slot, budget, true);
                    if (peek.isEmpty()) {
                        break;
                    }
                    ItemStack left = ItemHandlerHelper.insertItemStacked(to, peek, true);
                    // Only the amount the target would accept is really extracted.
                    int moved = peek.getCount() - left.getCount();
                    if (moved <= 0) {
                        break;
                    }
                    ItemStack taken = from.extractItem(slot, moved, false);
                    ItemStack rest = ItemHandlerHelper.insertItemStacked(to, taken, false);
                    // Budget is charged only for what really arrived. For example, with a budget
                    // of 64, if the simulation accepted 64 but the real insert leaves 10, budget
                    // drops by 54.
                    budget -= taken.getCount() - rest.getCount();
                    if (!rest.isEmpty() && controller() != null) {
                        // Whatever didn't fit after all goes back into our own storage rather than being voided.
                        controller().storage().add(rest, rest.getCount());
                    }
                    // Partial acceptance means the target has no more room for this item, so move
                    // on to the next slot.
                    if (moved < peek.getCount()) {
                        break;
                    }
                }
            }
        }
    }

    private void pushFluids(IFluidHandler from) {
        int budget = ServerConfig.get(ServerConfig.INSTANCE.fluidPortPushAmount);
        for (Direction dir : Direction.values()) {
            if (budget <= 0) {
                return;
            }
            BlockPos target = worldPosition.relative(dir);
            if (level.getBlockState(target).getBlock() instanceof ApiaryPartBlock) {
                continue;
            }
            IFluidHandler to = level.getCapability(Capabilities.FluidHandler.BLOCK, target, dir.getOpposite());
            if (to == null) {
                continue;
            }
            for (int tank = 0; tank < from.getTanks() && budget > 0; tank++) {
                FluidStack have = from.getFluidInTank(tank);
                if (have.isEmpty()) {
                    continue;
                }
                // Offers at most the remaining budget. With a budget of 1000 and 4000 in the tank,
                // 1000 is offered.
                int accepted = to.fill(have.copyWithAmount(Math.min(budget, have.getAmount())), IFluidHandler.FluidAction.SIMULATE);
                if (accepted > 0) {
                    FluidStack drained = from.drain(have.copyWithAmount(accepted), IFluidHandler.FluidAction.EXECUTE);
                    int filled = to.fill(drained, IFluidHandler.FluidAction.EXECUTE);
                    budget -= filled;
                }
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (controllerPos != null) {
            tag.put("controller", NbtUtils.writeBlockPos(controllerPos));
        }
        tag.putString("mode", mode.id);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing "controller" tag leaves the port unlinked.
        this.controllerPos = NbtUtils.readBlockPos(tag, "controller").orElse(null);
        this.mode = PortMode.byId(tag.getString("mode"));
    }
}

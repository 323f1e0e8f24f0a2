// Stand-in for net.neoforged.neoforge.items.wrapper.InvWrapper (NeoForge): an item handler over a vanilla Container (used for chests). Not the real code.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * NeoForge's InvWrapper bases equals and hashCode on the wrapped container; this stub keeps
 * identity, so two wrappers of one chest are unequal.
 */
public class InvWrapper implements IItemHandlerModifiable {
    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }

    @Override
    public int getSlots() {
        return inv.getContainerSize();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.getItem(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack inSlot = inv.getItem(slot);
        if (!inSlot.isEmpty() && !ItemStack.isSameItemSameComponents(stack, inSlot)) return stack;
        if (!inv.canPlaceItem(slot, stack)) return stack;
        int room = Math.min(stack.getMaxStackSize(), getSlotLimit(slot)) - inSlot.getCount();
        if (room <= 0) return stack;
        int moved = Math.min(room, stack.getCount());
        if (!simulate) {
            inv.setItem(slot, stack.copyWithCount(inSlot.getCount() + moved));
            inv.setChanged();
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) return ItemStack.EMPTY;
        ItemStack inSlot = inv.getItem(slot);
        if (inSlot.isEmpty()) return ItemStack.EMPTY;
        if (simulate) return inSlot.copyWithCount(Math.min(inSlot.getCount(), amount));
        ItemStack out = inv.removeItem(slot, Math.min(inSlot.getCount(), amount));
        inv.setChanged();
        return out;
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        inv.setItem(slot, stack);
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.getMaxStackSize();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return inv.canPlaceItem(slot, stack);
    }
}

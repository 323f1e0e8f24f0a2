// Stand-in for net.neoforged.neoforge.items.ItemHandlerHelper (NeoForge): inserting stacks across an item handler's slots. Not the real code.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ItemHandlerHelper {
    public static ItemStack insertItem(@Nullable IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.isEmpty()) return stack;
        for (int i = 0; i < dest.getSlots(); i++) {
            stack = dest.insertItem(i, stack, simulate);
            if (stack.isEmpty()) return ItemStack.EMPTY;
        }
        return stack;
    }

    /** Tops up matching stacks first, then fills empty slots. */
    public static ItemStack insertItemStacked(@Nullable IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) return stack;
        if (!stack.isStackable()) return insertItem(inventory, stack, simulate);
        int size = inventory.getSlots();
        for (int i = 0; i < size && !stack.isEmpty(); i++) {
            if (ItemStack.isSameItemSameComponents(inventory.getStackInSlot(i), stack)) stack = inventory.insertItem(i, stack, simulate);
        }
        for (int i = 0; i < size && !stack.isEmpty(); i++) {
            if (inventory.getStackInSlot(i).isEmpty()) stack = inventory.insertItem(i, stack, simulate);
        }
        return stack;
    }
}

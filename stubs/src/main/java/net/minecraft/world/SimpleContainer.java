// Stand-in for net.minecraft.world.SimpleContainer (Minecraft): a plain list-backed container. Not the real code.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { this.items = NonNullList.withSize(size, ItemStack.EMPTY); }

    @Override public int getContainerSize() { return items.size(); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int amount) { ItemStack s = getItem(slot).split(amount); setChanged(); return s; }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); stack.limitSize(getMaxStackSize(stack)); setChanged(); }
    /**
     * Does nothing here; Minecraft's SimpleContainer notifies the listeners added to it.
     */
    @Override public void setChanged() {}
}

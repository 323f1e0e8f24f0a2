// Stand-in for net.minecraft.world.entity.player.Inventory (Minecraft): 36 main slots (0-8 hotbar), 4 armour, 1 offhand; add() merges into stacks then free slots as vanilla does. Not the real code.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return items.get(selected); }

    private boolean hasRoomFor(ItemStack existing, ItemStack stack) {
        return !existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack) && existing.isStackable()
                && existing.getCount() < existing.getMaxStackSize();
    }

    /** Adds what fits (into matching stacks first: selected, offhand, then in order; then free slots); the stack keeps the rest. True if any went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (int slot : slotOrder(stack)) {
            ItemStack existing = getItem(slot);
            if (existing.isEmpty()) setItem(slot, existing = stack.copyWithCount(0));
            int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
            existing.grow(moved);
            stack.shrink(moved);
            if (stack.isEmpty()) return true;
        }
        if (stack.getCount() == before && player.hasInfiniteMaterials()) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < before;
    }

    private List<Integer> slotOrder(ItemStack stack) {
        List<Integer> order = new java.util.ArrayList<>();
        if (hasRoomFor(getItem(selected), stack)) order.add(selected);
        if (hasRoomFor(getItem(40), stack)) order.add(40);
        for (int i = 0; i < items.size(); i++) if (hasRoomFor(items.get(i), stack) && i != selected) order.add(i);
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) order.add(i);
        return order;
    }

    public int getContainerSize() { return 41; }
    public ItemStack removeItem(int slot, int amount) { return amount > 0 ? getItem(slot).split(amount) : ItemStack.EMPTY; }
    /**
     * Does nothing here; Minecraft's Inventory counts each change in a change counter.
     */
    public void setChanged() {}

    public ItemStack getItem(int slot) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot < c.size()) return c.get(slot);
            slot -= c.size();
        }
        return ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot < c.size()) {
                c.set(slot, stack);
                return;
            }
            slot -= c.size();
        }
    }
}

// Stand-in for net.minecraft.world.inventory.Slot (Minecraft): one menu slot over a container index. Not the real code.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public void onTake(Player player, ItemStack stack) { setChanged(); }
    public boolean mayPlace(ItemStack stack) { return true; }
    public ItemStack getItem() { return container.getItem(slot); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    public void setByPlayer(ItemStack stack) { set(stack); }
    public void set(ItemStack stack) { container.setItem(slot, stack); setChanged(); }
    public void setChanged() { container.setChanged(); }
    public int getMaxStackSize() { return container.getMaxStackSize(); }
    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
    public ItemStack remove(int amount) { return container.removeItem(slot, amount); }
    public boolean mayPickup(Player player) { return true; }
    public boolean isActive() { return true; }

    public Optional<ItemStack> tryRemove(int count, int decrement, Player player) {
        if (!mayPickup(player) || !mayPlace(getItem()) && decrement < getItem().getCount()) return Optional.empty();
        ItemStack taken = remove(Math.min(count, decrement));
        if (taken.isEmpty()) return Optional.empty();
        if (getItem().isEmpty()) setByPlayer(ItemStack.EMPTY);
        return Optional.of(taken);
    }

    public ItemStack safeInsert(ItemStack stack, int increment) {
        if (stack.isEmpty() || !mayPlace(stack)) return stack;
        ItemStack cur = getItem();
        int n = Math.min(Math.min(increment, stack.getCount()), getMaxStackSize(stack) - cur.getCount());
        if (n <= 0) return stack;
        if (cur.isEmpty()) setByPlayer(stack.split(n));
        else if (ItemStack.isSameItemSameComponents(cur, stack)) { stack.shrink(n); cur.grow(n); setByPlayer(cur); }
        return stack;
    }
}

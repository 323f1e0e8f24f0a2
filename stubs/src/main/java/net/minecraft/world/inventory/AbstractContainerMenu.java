// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu (Minecraft): slots, carried stack, vanilla pickup/place/swap clicks and shift-moves, button clicks, slot + data sync through a ContainerSynchronizer. Not the real code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndices = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack remoteCarried = ItemStack.EMPTY;
    @Nullable private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.canInteractWithBlock(pos, 4.0), true);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            dataSources.add(data);
            dataIndices.add(i);
            remoteData.add(0);
        }
    }

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    public boolean clickMenuButton(Player player, int id) { return false; }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { this.carried = stack; }
    /**
     * The stateId argument is ignored here, while Minecraft's menu also stores it as its current
     * state id.
     */
    public void setItem(int slot, int stateId, ItemStack stack) { slots.get(slot).set(stack); }
    public void setData(int id, int value) { dataSources.get(id).set(dataIndices.get(id), value); }

    /**
     * Here any player gets the carried stack back through inventory add, and whatever does not fit
     * is dropped. Minecraft does this only for a server player: it uses placeItemBackInInventory
     * while that player is alive and connected, and drops the stack otherwise.
     */
    public void removed(Player player) {
        if (!carried.isEmpty() && !player.getInventory().add(carried)) player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        NonNullList<ItemStack> items = NonNullList.create();
        for (int i = 0; i < slots.size(); i++) {
            remoteSlots.set(i, slots.get(i).getItem().copy());
            items.add(remoteSlots.get(i).copy());
        }
        remoteCarried = carried.copy();
        int[] data = new int[dataSources.size()];
        for (int i = 0; i < data.length; i++) remoteData.set(i, data[i] = dataSources.get(i).get(dataIndices.get(i)));
        synchronizer.sendInitialData(this, items, carried.copy(), data);
    }

    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (!ItemStack.matches(remoteSlots.get(i), now)) {
                remoteSlots.set(i, now.copy());
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, now.copy());
            }
        }
        if (!ItemStack.matches(carried, remoteCarried)) {
            remoteCarried = carried.copy();
            if (synchronizer != null) synchronizer.sendCarriedChange(this, carried.copy());
        }
        for (int i = 0; i < dataSources.size(); i++) {
            int v = dataSources.get(i).get(dataIndices.get(i));
            if (remoteData.get(i) != v) {
                remoteData.set(i, v);
                if (synchronizer != null) synchronizer.sendDataChange(this, i, v);
            }
        }
    }

    /**
     * In this stub only QUICK_MOVE on a slot and PICKUP on a slot or outside have any effect.
     * SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL clicks do nothing here, unlike Minecraft,
     * which handles each of them.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE && slotId >= 0) {
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
        } else if (type == ClickType.PICKUP && slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) player.drop(button == 0 ? carried : carried.split(1), true);
            if (button == 0) carried = ItemStack.EMPTY;
        } else if (type == ClickType.PICKUP && slotId >= 0) {
            boolean all = button == 0;
            Slot slot = slots.get(slotId);
            ItemStack inSlot = slot.getItem();
            if (inSlot.isEmpty()) {
                if (!carried.isEmpty()) setCarried(slot.safeInsert(carried, all ? carried.getCount() : 1));
            } else if (slot.mayPickup(player)) {
                if (carried.isEmpty()) {
                    int n = all ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                    slot.tryRemove(n, Integer.MAX_VALUE, player).ifPresent(s -> { setCarried(s); slot.onTake(player, s); });
                } else if (slot.mayPlace(carried)) {
                    if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                        setCarried(slot.safeInsert(carried, all ? carried.getCount() : 1));
                    } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                        ItemStack held = carried;
                        setCarried(inSlot);
                        slot.setByPlayer(held);
                    }
                } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    slot.tryRemove(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount(), player)
                            .ifPresent(s -> { carried.grow(s.getCount()); slot.onTake(player, s); });
                }
            }
            slot.setChanged();
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int k = 0; stack.isStackable() && !stack.isEmpty() && k < end - start; k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            ItemStack there = slot.getItem();
            if (there.isEmpty() || !ItemStack.isSameItemSameComponents(stack, there)) continue;
            int max = slot.getMaxStackSize(there), total = there.getCount() + stack.getCount();
            if (total <= max) {
                stack.setCount(0);
                there.setCount(total);
            } else if (there.getCount() < max) {
                stack.shrink(max - there.getCount());
                there.setCount(max);
            } else continue;
            slot.setChanged();
            moved = true;
        }
        for (int k = 0; !stack.isEmpty() && k < end - start; k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                return true;
            }
        }
        return moved;
    }
}

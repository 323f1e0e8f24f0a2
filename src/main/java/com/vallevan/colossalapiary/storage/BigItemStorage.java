package com.vallevan.colossalapiary.storage;

import com.vallevan.colossalapiary.config.ServerConfig;

import java.util.Arrays;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * Large multi-slot item inventory exposed as a NeoForge item handler. Slots
 * hold up to a configurable count each; outside insertion is refused.
 */
public class BigItemStorage implements IItemHandlerModifiable {
    /**
     * Array length is fixed here. Only the first activeSlots() slots are filled, but all slots are
     * counted, saved and extractable.
     */
    private final ItemStack[] slots;
    private final Runnable onChange;

    public BigItemStorage(int size, Runnable onChange) {
        this.slots = new ItemStack[size];
        Arrays.fill(this.slots, ItemStack.EMPTY);
        this.onChange = onChange;
    }

    public int activeSlots() {
        // Capped by the array length so a larger config value cannot index past the array.
        return Math.min(slots.length, ServerConfig.get(ServerConfig.INSTANCE.storageSlots));
    }

    public int limit() {
        return ServerConfig.get(ServerConfig.INSTANCE.storageSlotLimit);
    }

    @Override
    public int getSlots() {
        // Reports the whole array, not activeSlots(), so slots beyond the configured count can
        // still be emptied.
        return slots.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return slots[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        // Stored as given, with no limit check.
        slots[slot] = stack;
        onChange.run();
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return stack; // insertion from outside is refused
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack s = slots[slot];
        if (s.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        // Slots can hold more than one stack. With 1000 of a 64-stack item, a request for 500
        // yields 64.
        int n = Math.min(Math.min(amount, s.getCount()), s.getMaxStackSize());
        // The copy is taken before shrink so the returned stack keeps its count.
        ItemStack out = s.copyWithCount(n);
        if (!simulate) {
            s.shrink(n);
            if (s.isEmpty()) {
                slots[slot] = ItemStack.EMPTY;
            }
            onChange.run();
        }
        return out;
    }

    @Override
    public int getSlotLimit(int slot) {
        return limit();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return false;
    }

    /** How much of item could still be added (matching stacks plus empty slots). */
    public long room(ItemStack item) {
        int limit = limit();
        long room = 0;
        int active = activeSlots();
        for (int i = 0; i < active; i++) {
            ItemStack s = slots[i];
            if (s.isEmpty()) {
                room += limit;
            } else if (ItemStack.isSameItemSameComponents(s, item)) {
                room += Math.max(0, limit - s.getCount());
            }
        }
        return room;
    }

    /** Whether every listed ItemKey × count fits in one shared pool (merge plan). */
    public boolean fitsAll(Map<ItemKey, Long> items) {
        // Runs on copies in used and kind, so slots are never touched. An empty map always fits.
        int limit = limit();
        int active = activeSlots();
        // simulate placement greedily: fill matching stacks, then empty slots
        long[] used = new long[active];
        ItemStack[] kind = new ItemStack[active];
        for (int i = 0; i < active; i++) {
            kind[i] = slots[i];
            used[i] = slots[i].getCount();
        }
        for (Map.Entry<ItemKey, Long> e : items.entrySet()) {
            long left = e.getValue();
            ItemStack item = e.getKey().stack();
            for (int i = 0; i < active && left > 0; i++) { // top up existing stacks
                if (!kind[i].isEmpty() && ItemStack.isSameItemSameComponents(kind[i], item)) {
                    // Negative when a slot is over a lowered limit; the put > 0 check skips it.
                    long put = Math.min(left, limit - used[i]);
                    if (put > 0) {
                        used[i] += put;
                        left -= put;
                    }
                }
            }
            for (int i = 0; i < active && left > 0; i++) { // then claim empty slots
                if (kind[i].isEmpty()) {
                    // Marks the slot as taken, so later entries in map order cannot claim it. One
                    // entry may claim several empty slots.
                    kind[i] = item;
                    long put = Math.min(left, limit);
                    used[i] = put;
                    left -= put;
                }
            }
            if (left > 0) {
                return false;
            }
        }
        return true;
    }

    /** Adds as much as fits, returning the leftover. */
    public long add(ItemStack item, long count) {
        int limit = limit();
        int active = activeSlots();
        long left = count;
        for (int i = 0; i < active && left > 0; i++) {
            ItemStack s = slots[i];
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, item) && s.getCount() < limit) {
                // The int cast is safe because put never exceeds limit.
                int put = (int) Math.min(left, limit - s.getCount());
                s.grow(put);
                left -= put;
            }
        }
        for (int i = 0; i < active && left > 0; i++) {
            if (slots[i].isEmpty()) {
                int put = (int) Math.min(left, limit);
                // A copy is stored so later changes to the caller's stack do not reach the slot.
                slots[i] = item.copyWithCount(put);
                left -= put;
            }
        }
        // onChange fires only when something was actually placed.
        if (left != count) {
            onChange.run();
        }
        return left;
    }

    /**
     * Sums every slot, including those beyond activeSlots().
     */
    public long total() {
        long n = 0;
        for (ItemStack s : slots) {
            n += s.getCount();
        }
        return n;
    }

    /** Average fill ratio of the active slots relative to the slot limit (0..1). */
    public double fullness() {
        int active = activeSlots();
        double sum = 0;
        for (int i = 0; i < active; i++) {
            // max(1, ...) avoids dividing by zero when the limit is 0. Over-limit slots can push
            // the result above 1.
            sum += slots[i].getCount() / (double) Math.max(1, limit());
        }
        return sum / Math.max(1, active);
    }

    public ListTag save(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < slots.length; i++) {
            ItemStack s = slots[i];
            if (!s.isEmpty()) {
                CompoundTag t = new CompoundTag();
                t.putInt("slot", i);
                // Written with count 1; the real count goes in "count", and load takes the count
                // from there.
                t.put("item", s.copyWithCount(1).save(registries));
                t.putInt("count", s.getCount());
                list.add(t);
            }
        }
        return list;
    }

    public void load(ListTag list, HolderLookup.Provider registries) {
        // Cleared first so slots missing from the list end up empty.
        Arrays.fill(slots, ItemStack.EMPTY);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            int slot = t.getInt("slot");
            ItemStack s = ItemStack.parseOptional(registries, t.getCompound("item"));
            // Indices outside the array and items that fail to parse are dropped.
            if (slot >= 0 && slot < slots.length && !s.isEmpty()) {
                // A missing or zero count loads as 1.
                slots[slot] = s.copyWithCount(Math.max(1, t.getInt("count")));
            }
        }
    }

    public void load(CompoundTag tag, String key, HolderLookup.Provider registries) {
        load(tag.getList(key, Tag.TAG_COMPOUND), registries);
    }
}

package com.vallevan.colossalapiary.storage;

import com.vallevan.colossalapiary.config.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * A list of fluids sharing one configurable total capacity; fluids can only
 * be drained from outside.
 */
public class HoneyTank implements IFluidHandler {
    /**
     * One entry per distinct fluid and components; add merges into the existing entry. All entries
     * share one capacity().
     */
    private final List<FluidStack> fluids = new ArrayList<>();
    private final Runnable onChange;

    public HoneyTank(Runnable onChange) {
        this.onChange = onChange;
    }

    public int capacity() {
        return ServerConfig.get(ServerConfig.INSTANCE.honeyTank);
    }

    public long stored() {
        long n = 0;
        for (FluidStack f : fluids) {
            n += f.getAmount();
        }
        return n;
    }

    public List<FluidStack> contents() {
        // Returns the live list; changes made through it do not run onChange.
        return fluids;
    }

    /**
     * Checks the shared total only. With 3000 stored, 2000 more and capacity 4000, the result is
     * false.
     */
    public boolean fitsAll(Map<FluidKey, Long> add) {
        long sum = 0;
        for (long v : add.values()) {
            sum += v;
        }
        return stored() + sum <= capacity();
    }

    /**
     * Does not check capacity itself. Amounts clamp at Integer.MAX_VALUE because FluidStack holds
     * an int.
     */
    public void add(FluidKey key, long amount) {
        if (amount <= 0) {
            return;
        }
        for (FluidStack f : fluids) {
            if (FluidStack.isSameFluidSameComponents(f, key.stack())) {
                f.setAmount((int) Math.min(Integer.MAX_VALUE, f.getAmount() + amount));
                onChange.run();
                return;
            }
        }
        fluids.add(key.stack().copyWithAmount((int) Math.min(Integer.MAX_VALUE, amount)));
        onChange.run();
    }

    @Override
    public int getTanks() {
        // Reports at least one tank, so an empty tank shows as a single empty slot.
        return Math.max(1, fluids.size());
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return tank < fluids.size() ? fluids.get(tank) : FluidStack.EMPTY;
    }

    @Override
    public int getTankCapacity(int tank) {
        // Every tank reports the full shared capacity, not its own share.
        return capacity();
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return false;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        return 0;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        for (int i = 0; i < fluids.size(); i++) {
            FluidStack f = fluids.get(i);
            if (FluidStack.isSameFluidSameComponents(f, resource)) {
                // Only the first matching entry is drained, up to the requested amount.
                return drainAt(i, resource.getAmount(), action);
            }
        }
        return FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        // Always takes from the first stored fluid.
        return fluids.isEmpty() ? FluidStack.EMPTY : drainAt(0, maxDrain, action);
    }

    private FluidStack drainAt(int i, int max, FluidAction action) {
        FluidStack f = fluids.get(i);
        int n = Math.min(max, f.getAmount());
        if (n <= 0) {
            return FluidStack.EMPTY;
        }
        FluidStack out = f.copyWithAmount(n);
        if (action.execute()) {
            f.shrink(n);
            if (f.isEmpty()) {
                // Removing the entry shifts later entries, so tank indices change after a full
                // drain.
                fluids.remove(i);
            }
            onChange.run();
        }
        return out;
    }

    public ListTag save(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (FluidStack f : fluids) {
            CompoundTag t = new CompoundTag();
            t.put("fluid", f.copyWithAmount(1).save(registries));
            t.putInt("amount", f.getAmount());
            list.add(t);
        }
        return list;
    }

    public void load(CompoundTag tag, String key, HolderLookup.Provider registries) {
        fluids.clear();
        ListTag list = tag.getList(key, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            FluidStack f = FluidStack.parseOptional(registries, t.getCompound("fluid"));
            int amount = t.getInt("amount");
            // Entries with no fluid or a non-positive amount are skipped.
            if (!f.isEmpty() && amount > 0) {
                fluids.add(f.copyWithAmount(amount));
            }
        }
    }
}

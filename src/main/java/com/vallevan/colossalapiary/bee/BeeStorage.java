/*
 * Keeps a count per bee key plus a running total, and marks bees added mid-cycle as joining so
 * that working() leaves them out until endCycle() drops every mark. remove() takes the removed
 * bees out of the joining mark first, so working bees are used up last. save() writes one compound
 * per key, with its count and any joining number; load() rebuilds the maps and skips entries that
 * can't be read or have no positive count.
 */
package com.vallevan.colossalapiary.bee;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * A browsable collection of bees: {@link BeeKey} → count. Bees added mid-cycle
 * stay "joining" (in the box but not yet working) until {@link #endCycle()}.
 */
public final class BeeStorage {

    private final Map<BeeKey, Integer> counts = new LinkedHashMap<>();
    private final Map<BeeKey, Integer> joining = new LinkedHashMap<>();
    /**
     * Sum of all values in counts; add, remove, clear and load each update it alongside the map.
     */
    private int total;

    public int total() {
        return total;
    }

    public int count(BeeKey key) {
        return counts.getOrDefault(key, 0);
    }

    public int working(BeeKey key) {
        // Clamped at zero so a joining number above the count never gives a negative result.
        return Math.max(0, count(key) - joining.getOrDefault(key, 0));
    }

    public boolean isEmpty() {
        return total == 0;
    }

    public Map<BeeKey, Integer> all() {
        return Collections.unmodifiableMap(counts);
    }

    public List<Map.Entry<BeeKey, Integer>> sorted() {
        List<Map.Entry<BeeKey, Integer>> list = new ArrayList<>(counts.entrySet());
        // Ordered by the type's string, with ties broken by the string form of the genes map.
        list.sort(Comparator.<Map.Entry<BeeKey, Integer>, String>comparing(
                        e -> e.getKey().type().toString())
                .thenComparing(e -> e.getKey().genes().toString()));
        return list;
    }

    public void add(BeeKey key, int n, boolean midCycle) {
        // Zero or negative amounts are ignored, so they never create an entry or change the total.
        if (n <= 0) {
            return;
        }
        counts.merge(key, n, Integer::sum);
        if (midCycle) {
            joining.merge(key, n, Integer::sum);
        }
        total += n;
    }

    /** Removes up to {@code n}; returns how many actually left. */
    public int remove(BeeKey key, int n) {
        int have = count(key);
        int take = Math.min(have, n);
        if (take <= 0) {
            return 0;
        }
        // Taking every bee removes both entries, so no joining number is left behind for an absent
        // key.
        if (take == have) {
            counts.remove(key);
            joining.remove(key);
        } else {
            counts.put(key, have - take);
            int j = joining.getOrDefault(key, 0);
            if (j > 0) {
                // Removed bees count against joining first: count 5 with 3 joining, remove 2,
                // gives count 3 with 1 joining, so working stays at 2.
                int left = Math.max(0, j - take);
                if (left == 0) {
                    joining.remove(key);
                } else {
                    joining.put(key, left);
                }
            }
        }
        total -= take;
        return take;
    }

    /** A cycle has run; last cycle's bees now work too. */
    public void endCycle() {
        joining.clear();
    }

    public void clear() {
        counts.clear();
        joining.clear();
        total = 0;
    }

    public ListTag save() {
        ListTag list = new ListTag();
        counts.forEach((key, n) -> {
            CompoundTag t = key.save();
            t.putInt("count", n);
            int j = joining.getOrDefault(key, 0);
            if (j > 0) {
                t.putInt("joining", j);
            }
            list.add(t);
        });
        return list;
    }

    public void load(ListTag list) {
        clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            BeeKey key = BeeKey.load(t);
            int n = t.getInt("count");
            if (key != null && n > 0) {
                // Merged rather than put, so duplicate keys in the list add their counts together.
                counts.merge(key, n, Integer::sum);
                total += n;
                // The joining number is capped at the count: count 2 saved with joining 5 loads as
                // 2 joining.
                int j = Math.min(n, t.getInt("joining"));
                if (j > 0) {
                    joining.merge(key, j, Integer::sum);
                }
            }
        }
    }

    public static ListTag empty() {
        return new ListTag();
    }

    public void load(CompoundTag tag, String key) {
        // Only compound entries are read; entries of any other type are not.
        load(tag.getList(key, Tag.TAG_COMPOUND));
    }
}

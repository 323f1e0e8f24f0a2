/*
 * Accumulates one cycle's output: item and fluid totals in insertion-ordered maps where equal keys
 * merge into one count, the species that stalled for lack of flowers or produce, and how many bees
 * worked.
 */
package com.vallevan.colossalapiary.production;

import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.storage.FluidKey;
import com.vallevan.colossalapiary.storage.ItemKey;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** What a full cycle produced, keyed so identical stacks and fluids merge. */
public final class CycleResult {
    public final Map<ItemKey, Long> products = new LinkedHashMap<>();
    public final Map<ItemKey, Long> byproductItems = new LinkedHashMap<>();
    public final Map<FluidKey, Long> byproductFluids = new LinkedHashMap<>();
    public final Map<FluidKey, Long> fluids = new LinkedHashMap<>();
    public final Set<BeeKey> noFlower = new LinkedHashSet<>();
    public final Set<BeeKey> noProduce = new LinkedHashSet<>();
    public long beesWorked;

    /**
     * Merges n into the key's total; zero or negative n is dropped, so this helper never creates a
     * non-positive entry.
     */
    static <K> void add(Map<K, Long> map, K key, long n) {
        if (n > 0) {
            map.merge(key, n, Long::sum);
        }
    }
}

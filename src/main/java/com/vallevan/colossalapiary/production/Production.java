/*
 * Turns the bees a storage holds into one cycle's products, and estimates the same output per
 * species for display. run first rolls each species' outputs into one merged map of raw items,
 * skipping species with no produce or no flowers. It then passes each raw item through PbBridge's
 * spin data, so combs become spun items and fluid while other items pass through. bulk turns
 * fractional expectations into whole counts, and the yield upgrade is applied to non-byproduct
 * items as they enter the result. expected follows the same path with real-valued means instead of
 * rolls.
 */
package com.vallevan.colossalapiary.production;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.bee.BeeStorage;
import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.storage.FluidKey;
import com.vallevan.colossalapiary.storage.ItemKey;
import com.vallevan.colossalapiary.upgrade.UpgradeEffects;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * The cycle's math.
 */
public final class Production {
    private Production() {}

    /**
     * Round a fractional expectation to a whole count without bias.
     * {@code bulk(2.5)} is 2 or 3, with equal odds, averaging 2.5.
     */
    public static long bulk(double x, RandomSource rng) {
        // Zero or negative input returns 0 without drawing a random number; a whole x returns
        // exactly x, also without one, because the fraction test short-circuits.
        if (x <= 0) {
            return 0;
        }
        long whole = (long) Math.floor(x);
        double frac = x - whole;
        return whole + (frac > 0 && rng.nextDouble() < frac ? 1 : 0);
    }

    /**
     * One roll's yield of an output at a species' productivity.
     */
    static double perRoll(PbBridge.Output o, int productivity) {
        double m = o.mean();
        // Zero or negative productivity leaves the plain mean.
        if (productivity <= 0) {
            return m;
        }
        // Fixed single-item outputs ignore the mean: productivity p gives exactly 1 + p, so 3 at p
        // = 2.
        if (o.min() == 1 && o.max() == 1) {
            return (1 + productivity);
        }
        // Otherwise the mean m gains m × (1/(p+2) + (p+1)/2); at p = 1 with m = 2 that is 2 + 2 ×
        // (1/3 + 1) ≈ 4.67.
        return m + m * (1.0 / (productivity + 2) + (productivity + 1) / 2.0);
    }

    /**
     * Run one complete cycle over the bees the storage holds.
     *
     * @param beeSlots   the shell's bee capacity
     * @param flowers    valid flowers per species, from the flower pool
     * @param effects    the upgrade set fitted
     */
    public static CycleResult run(ServerLevel level, BeeStorage bees, int beeSlots,
                                  Map<BeeKey, List<ItemStack>> flowers, UpgradeEffects effects,
                                  RandomSource rng) {
        CycleResult result = new CycleResult();

        // Over capacity, every species works in proportion to the capacity.
        Map<ItemKey, Long> made = new LinkedHashMap<>();
        // For example, 256 bees in 128 slots gives a share of 0.5, so a species with 10 working
        // bees contributes bulk(5), exactly 5.
        double share = bees.total() > beeSlots ? (double) beeSlots / bees.total() : 1.0;

        for (var e : bees.all().entrySet()) {
            BeeKey key = e.getKey();
            // Scaled counts go through bulk, so over many cycles the total stays near beeSlots
            // instead of always rounding down.
            int working = share < 1.0 ? (int) bulk(bees.working(key) * share, rng)
                                      : bees.working(key);
            // A species whose scaled count rounds to zero is skipped without being reported as
            // stalled.
            if (working <= 0) {
                continue;
            }

            // The produce check comes before the flower check, so a species lacking both is listed
            // only in noProduce.
            PbBridge.Produce produce = PbBridge.produce(level, key);
            if (produce.isNothing()) {
                result.noProduce.add(key);
                continue;
            }

            List<ItemStack> valid = flowers.getOrDefault(key, List.of());
            if (valid.isEmpty()) {
                // No flower: the species stalls this cycle.
                result.noFlower.add(key);
                continue;
            }

            // Only species that pass both checks count toward beesWorked.
            result.beesWorked += working;
            int prod = key.productivity();

            for (PbBridge.Output o : produce.outputs()) {
                // Each output first rolls how many bees succeed, with precision forcing the chance
                // to 1, then how many items those successes yield. For example, 10 bees at chance
                // 0.3 give 3 rolls, and a per-roll yield of 2 then adds 6 items.
                double p = effects.precision() ? 1.0 : o.chance();
                long rolls = bulk(working * p, rng);
                CycleResult.add(made, ItemKey.of(o.item()), bulk(rolls * perRoll(o, prod), rng));
            }

            if (produce.fromFlowerTag() != null) {
                // The output copies one of the bee's block flowers, or its dye.
                List<ItemStack> blocks = valid.stream()
                        .filter(s -> s.getItem() instanceof BlockItem bi
                                && bi.getBlock().defaultBlockState()
                                        .is(produce.fromFlowerTag()))
                        .toList();
                if (blocks.isEmpty()) {
                    // Nothing to copy. The bees still worked for the outputs above, so the
                    // species is not reported as lacking flowers.
                    continue;
                }
                // One flower is picked per species per cycle, so all of that species' flower
                // output in a cycle is the same item.
                ItemStack flower = blocks.get(rng.nextInt(blocks.size()));
                ItemStack out = produce.dye()
                        ? PbBridge.dyeFrom(level, flower.getItem())
                        : new ItemStack(flower.getItem());
                // An empty stack from dyeFrom or from the flower adds nothing.
                if (!out.isEmpty()) {
                    // This count is not rolled: working × (1 + productivity) × the stack's count,
                    // at least 1. For example, 5 bees at productivity 2 with a stack of 2 give 30.
                    CycleResult.add(made, ItemKey.of(out),
                            (long) working * (1 + prod) * Math.max(1, out.getCount()));
                }
            }
        }

        // Second pass: each merged raw item is spun once at its full total, so identical combs
        // from several species are rolled together.
        for (var e : made.entrySet()) {
            ItemStack item = e.getKey().stack();
            long n = e.getValue();
            PbBridge.Spin spin = PbBridge.spin(level, item);
            if (spin == null) {
                // Raw product, not a comb.
                addItem(result, item, n, effects);
                continue;
            }
            // A comb's outputs are rolled like produce, chance first and then mean; the yield
            // upgrade is applied afterwards in addItem.
            for (PbBridge.Output o : spin.outputs()) {
                double p = effects.precision() ? 1.0 : o.chance();
                long rolls = bulk(n * p, rng);
                addItem(result, o.item(), bulk(rolls * o.mean(), rng), effects);
            }
            FluidStack fluid = spin.fluidPerComb();
            if (!fluid.isEmpty()) {
                FluidKey fk = FluidKey.of(fluid);
                // Fluid is not rolled: 40 combs at 250 per comb give exactly 10000. No yield
                // multiplier is applied to any fluid.
                long amount = n * (long) fluid.getAmount();
                if (fluid.is(ModContent.BYPRODUCT_FLUIDS)) {
                    CycleResult.add(result.byproductFluids, fk, amount);
                } else {
                    CycleResult.add(result.fluids, fk, amount);
                }
            }
        }

        return result;
    }

    /** Expected per-cycle output, per species, for the stats page. */
    public static double expected(ServerLevel level, BeeKey key, int count,
                                  UpgradeEffects effects, Map<ItemStack, Double> out) {
        // Works like run without randomness and without the flower or capacity checks. Each output
        // gives count × chance × perRoll; for combs this is further multiplied by each spun
        // output's chance and mean. Item expectations are written into out, and the comb fluid
        // total is returned.
        PbBridge.Produce produce = PbBridge.produce(level, key);
        int prod = key.productivity();
        double fluid = 0;
        Map<ItemKey, Double> sums = new LinkedHashMap<>();
        for (PbBridge.Output o : produce.outputs()) {
            double p = effects.precision() ? 1.0 : o.chance();
            double made = count * p * perRoll(o, prod);
            PbBridge.Spin spin = PbBridge.spin(level, o.item());
            if (spin == null) {
                // Sums are merged by ItemKey, so two outputs of the same item show as one entry
                // before being copied into out.
                sums.merge(ItemKey.of(o.item()), scaled(o.item(), made, effects), Double::sum);
                continue;
            }
            for (PbBridge.Output so : spin.outputs()) {
                double sp = effects.precision() ? 1.0 : so.chance();
                sums.merge(ItemKey.of(so.item()),
                        scaled(so.item(), made * sp * so.mean(), effects), Double::sum);
            }
            // This adds all comb fluid into one number, with no split between byproduct and other
            // fluids.
            fluid += made * spin.fluidPerComb().getAmount();
        }
        sums.forEach((k, v) -> out.put(k.stack(), v));
        return fluid;
    }

    /**
     * Applies the yield upgrade. Byproducts are never upgrade-affected.
     */
    private static double scaled(ItemStack item, double n, UpgradeEffects effects) {
        // Expected values keep their fractions, whereas addItem rounds the scaled count.
        return item.is(ModContent.BYPRODUCT_ITEMS) ? n : n * effects.yieldMultiplier();
    }

    private static void addItem(CycleResult result, ItemStack item, long n, UpgradeEffects effects) {
        // Non-positive counts from a failed roll stop here, before any tag lookup.
        if (n <= 0) {
            return;
        }
        // Byproducts are stored unscaled. Everything else is multiplied by yieldMultiplier and
        // rounded half up: 7 × 1.5 = 10.5 becomes 11, and a result that rounds to 0 is dropped by
        // CycleResult.add.
        if (item.is(ModContent.BYPRODUCT_ITEMS)) {
            CycleResult.add(result.byproductItems, ItemKey.of(item), n);
        } else {
            CycleResult.add(result.products, ItemKey.of(item), Math.round(n * effects.yieldMultiplier()));
        }
    }
}

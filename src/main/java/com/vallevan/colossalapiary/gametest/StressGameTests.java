package com.vallevan.colossalapiary.gametest;

import com.mojang.logging.LogUtils;
import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.config.CommonConfig;
import com.vallevan.colossalapiary.shell.ApiaryTier;

import cy.jdkdigital.productivebees.setup.BeeReloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import org.slf4j.Logger;

/**
 * STRESS TEST: a Tier III apiary with every knob on max -
 *
 *  - 2048 single bees
 *  - 40 different bee KINDS
 *  - 10 producing bee types, each with a flower served from the Garden
 *  - each of those types with each of the 4 productivity genes
 *  - Yield V + Precision + Speed III + Capacity III + the Incinerator
 *
 * Then it runs a pile of cycles and LOGS the first, mean and worst time per cycle, so we can see the
 * real cost on a full 2048-bee apiary.
 */
@GameTestHolder("colossalapiary")
@PrefixGameTestTemplate(false)
public class StressGameTests {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Each string goes to withGene under the "productivity" key, so the 10 producing types times
     * these 4 values give the 40 kinds.
     */
    private static final String[] PRODUCTIVITY = {"productivity.normal", "productivity.medium", "productivity.high", "productivity.very_high"};

    /** Candidate flower blocks tried for each bee type. */
    private static final Item[] FLOWERS = {
            Items.IRON_BLOCK, Items.GOLD_BLOCK, Items.COPPER_BLOCK, Items.DIAMOND_BLOCK, Items.EMERALD_BLOCK,
            Items.LAPIS_BLOCK, Items.REDSTONE_BLOCK, Items.COAL_BLOCK, Items.QUARTZ_BLOCK, Items.AMETHYST_BLOCK,
            Items.NETHERITE_BLOCK, Items.GLOWSTONE, Items.OBSIDIAN, Items.SLIME_BLOCK, Items.RAW_IRON_BLOCK,
            Items.RAW_GOLD_BLOCK, Items.RAW_COPPER_BLOCK, Items.IRON_ORE, Items.GOLD_ORE, Items.COPPER_ORE,
            Items.DIAMOND_ORE, Items.EMERALD_ORE, Items.LAPIS_ORE, Items.REDSTONE_ORE, Items.COAL_ORE,
            Items.NETHER_QUARTZ_ORE, Items.ANCIENT_DEBRIS
    };

    /**
     * Must be at least 2, or the warm mean divides by zero. All cycles run inside one callback, so
     * timeoutTicks doesn't bound them.
     */
    static final int CYCLES = 20;

    /**
     * 20 cycles at max: log the mean and the worst. This is THE number - a Tier III apiary running
     * 2048 bees flat out.
     */
    @GameTest(template = Templates.EMPTY16, timeoutTicks = 400)
    public static void stress2048BeesIn40KindsTierThree(GameTestHelper helper) {
        ApiaryTier tier = ApiaryTier.TIER_3;
        ApiaryTestKit.build(helper, tier);
        helper.runAfterDelay(3L, () -> {
            ApiaryControllerBlockEntity apiary = ApiaryTestKit.apiary(helper, tier);
            helper.assertTrue(apiary.isFormed(), "Tier III formed");
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.YIELD_UPGRADE_5.get()));
            apiary.upgrades().setStackInSlot(1, new ItemStack(ModContent.PRECISION_UPGRADE.get()));
            apiary.upgrades().setStackInSlot(2, new ItemStack(ModContent.SPEED_UPGRADE_3.get()));
            apiary.upgrades().setStackInSlot(3, new ItemStack(ModContent.CAPACITY_UPGRADE_3.get()));
            apiary.incineratorSlot().setStackInSlot(0, new ItemStack(ModContent.BYPRODUCT_INCINERATOR.get()));
            // 2048 slots needs Capacity III, installed in slot 3 above.
            helper.assertTrue(apiary.beeSlots() == 2048, "2048 bee slots, got " + apiary.beeSlots());

            // 10 producing bee kinds, each with a flower it accepts. Kept in id order so
            // the run is repeatable - the same species, the same genetics, every time.
            List<ResourceLocation> producers = new ArrayList<>();
            List<Item> garden = new ArrayList<>();
            // Sorting the ids fixes which 10 types are picked. Without it, map order could change
            // the species from run to run.
            for (ResourceLocation id : BeeReloadListener.INSTANCE.getData().keySet().stream().sorted().toList()) {
                if (producers.size() >= 10) {
                    break;
                }
                BeeKey bee = ApiaryTestKit.bee(helper, id.toString());
                // A null key or a bee with no outputs is skipped, since it would add bees that
                // produce nothing.
                if (bee == null || PbBridge.produce(helper.getLevel(), bee).outputs().isEmpty()) {
                    continue;
                }
                Item flower = null;
                for (Item candidate : FLOWERS) {
                    if (PbBridge.isFlower(helper.getLevel(), bee, new ItemStack(candidate))) {
                        flower = candidate;
                        break;
                    }
                }
                if (flower == null) {
                    continue;
                }
                producers.add(id);
                if (!garden.contains(flower)) {
                    garden.add(flower);
                }
            }
            helper.assertTrue(producers.size() == 10, "found 10 producing bee types with flowers, got " + producers.size() + " " + producers);
            // The Garden only ever holds distinct entries from FLOWERS, which has 27 items. Slots
            // 0 to size-1 are filled below.
            helper.assertTrue(garden.size() <= ApiaryControllerBlockEntity.GARDEN_SLOTS, "flowers fit the Garden");

            for (int i = 0; i < garden.size(); i++) {
                apiary.garden().setStackInSlot(i, new ItemStack(garden.get(i)));
            }

            // 40 species: each of the 10 kinds x each of the 4 breeding qualities.
            int placed = 0;
            for (ResourceLocation id : producers) {
                for (String gene : PRODUCTIVITY) {
                    BeeKey base = ApiaryTestKit.bee(helper, id.toString());
                    // 40 kinds x 51 = 2040, so the first 8 kinds take 52 to reach exactly 2048.
                    apiary.addBees(ApiaryTestKit.withGene(base, "productivity", gene), 51 + (placed < 8 ? 1 : 0));
                    placed++;
                }
            }
            // Totals are read only after endCycle, the same order ironApiary uses.
            apiary.bees().endCycle();
            helper.assertTrue(apiary.bees().total() == 2048 && apiary.bees().all().size() == 40,
                    "2048 bees in 40 kinds, got " + apiary.bees().total() + " in " + apiary.bees().all().size());

            // Read for the log line only. No assertion depends on it.
            boolean incinerator = CommonConfig.incineratorAllowed();
            double sum = 0;
            double worst = 0;
            double first = 0;
            long made = 0;
            for (int i = 0; i < CYCLES; i++) {
                // Clear the box and the tank so the cycle always has room, then score what it makes.
                for (int s = 0; s < apiary.storage().getSlots(); s++) {
                    made += apiary.storage().getStackInSlot(s).getCount();
                    apiary.storage().setStackInSlot(s, ItemStack.EMPTY);
                }
                // Keep emptying until the pending output has all been flushed.
                do {
                    // Drain with the largest amount until it returns 0. Fluid is drained and not
                    // counted in made.
                    while (apiary.tank().drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE).getAmount() > 0) {
                        // pour it out
                    }
                    for (int s = 0; s < apiary.storage().getSlots(); s++) {
                        made += apiary.storage().getStackInSlot(s).getCount();
                        apiary.storage().setStackInSlot(s, ItemStack.EMPTY);
                    }
                    apiary.flushPending();
                } while (apiary.hasPending());

                // Only runCycle is timed. The clearing and flushing above are left out.
                long start = System.nanoTime();
                boolean ran = apiary.runCycle(helper.getLevel());
                double ms = (System.nanoTime() - start) / 1_000_000.0;
                helper.assertTrue(ran, "cycle " + i + " ran (status " + apiary.status() + ")");
                if (i == 0) {
                    first = ms;
                }
                sum += ms;
                worst = Math.max(worst, ms);
            }

            // The last cycle's output is counted but left in storage.
            for (int s = 0; s < apiary.storage().getSlots(); s++) {
                made += apiary.storage().getStackInSlot(s).getCount();
            }
            // Mean of the last CYCLES-1 cycles. For example, a sum of 100 ms with a first of 24 ms
            // gives 76 / 19 = 4 ms.
            double warm = (sum - first) / (CYCLES - 1);
            LOGGER.info("STRESS Colossal Apiary: 2048 bees / 40 kinds / Tier III / "
                            + "Yield V + Precision + Speed III + Capacity III + Incinerator {}: "
                            + "{} cycles, first {} ms (cold caches), then avg {} ms, max {} ms per cycle; "
                            + "{} items made ({} per cycle)",
                    incinerator ? "ON" : "(config off)", CYCLES, fmt(first), fmt(warm), fmt(worst), made, made / CYCLES);

            helper.assertTrue(made > 0, "it made something");
            // Warm cycles only, so the first pass with cold caches doesn't count.
            helper.assertTrue(warm < 50, "a warm cycle should take well under 50 ms, took " + fmt(warm));
            helper.succeed();
        });
    }

    /**
     * Between cycles a controller still ticks and should cost next to nothing. 1200 ticks with a
     * full 2048-bee apiary.
     */
    @GameTest(template = Templates.EMPTY16, timeoutTicks = 200)
    public static void idleTicksCostNothing(GameTestHelper helper) {
        ApiaryTier tier = ApiaryTier.TIER_3;
        ApiaryTestKit.build(helper, tier);
        helper.runAfterDelay(3L, () -> {
            ApiaryControllerBlockEntity apiary = ApiaryTestKit.apiary(helper, tier);
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.CAPACITY_UPGRADE_3.get()));
            apiary.garden().setStackInSlot(0, new ItemStack(Items.IRON_BLOCK));
            apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), 2048);
            apiary.setProgress(0);

            int ticks = 1200;
            long start = System.nanoTime();
            // serverTick is called directly in one loop, not once per game tick, so timeoutTicks
            // doesn't bound it.
            for (int i = 0; i < ticks; i++) {
                apiary.serverTick();
            }
            // Milliseconds per tick. The 0.05 limit means 60 ms in total over 1200 ticks.
            double perTick = (System.nanoTime() - start) / 1_000_000.0 / ticks;
            LOGGER.info("STRESS Colossal Apiary: between cycles, {} ms per tick (2048 bees, Tier III)", fmt(perTick));
            helper.assertTrue(perTick < 0.05, "a tick between cycles should be ~free, took " + fmt(perTick) + " ms");
            helper.succeed();
        });
    }

    private static String fmt(double ms) {
        // Locale.US keeps the decimal point a dot whatever the default locale.
        return String.format(Locale.US, "%.3f", ms);
    }

    @SuppressWarnings("unused")
    private static String name(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }
}

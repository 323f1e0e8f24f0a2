package com.vallevan.colossalapiary.gametest;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.config.CommonConfig;
import com.vallevan.colossalapiary.menu.ControllerMenu;
import com.vallevan.colossalapiary.shell.ApiaryTier;
import com.vallevan.colossalapiary.storage.FluidKey;

import cy.jdkdigital.productivebees.init.ModFluids;
import cy.jdkdigital.productivebees.init.ModItems;

import java.util.function.Consumer;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * The upgrades and the Incinerator do what they say.
 *
 * <p>Most tests use a Tier I apiary with an iron block in the Garden and 32 iron bees, so one cycle
 * gives exact numbers to check against.
 */
@GameTestHolder("colossalapiary")
@PrefixGameTestTemplate(false)
public class UpgradeGameTests {

    private static final String BOX = Templates.EMPTY16;

    /** Build the shell, then hand the formed apiary to the test a few ticks later. */
    private static void formed(GameTestHelper helper, ApiaryTier tier, Consumer<ApiaryControllerBlockEntity> then) {
        ApiaryTestKit.build(helper, tier);
        helper.runAfterDelay(3L, () -> {
            ApiaryControllerBlockEntity apiary = ApiaryTestKit.apiary(helper, tier);
            helper.assertTrue(apiary.isFormed(), "formed: " + apiary.lastError());
            then.accept(apiary);
        });
    }

    /** The apiary the upgrades measure against: iron block Garden, 32 iron bees, the given upgrades installed. */
    private static void ironApiary(GameTestHelper helper, ApiaryControllerBlockEntity apiary, Item... upgrades) {
        apiary.garden().setStackInSlot(0, new ItemStack(Items.IRON_BLOCK));
        int slot = 0;
        // The Incinerator always goes to its own slot. Other upgrades fill upgrade slots 0, 1, ...
        // in argument order, skipping the Incinerator's place.
        for (Item upgrade : upgrades) {
            if (upgrade == ModContent.BYPRODUCT_INCINERATOR.get()) {
                apiary.incineratorSlot().setStackInSlot(0, new ItemStack(upgrade));
            } else {
                apiary.upgrades().setStackInSlot(slot++, new ItemStack(upgrade));
            }
        }
        apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), 32);
        // endCycle follows addBees before any cycle runs, as in the stress test.
        apiary.bees().endCycle();
    }

    /** Set the Incinerator config around a body, restoring the old value afterwards. */
    private static void withIncineratorConfig(boolean enabled, Runnable body) {
        // The old value is put back in finally, so a failed assertion inside body can't leave the
        // config changed for later tests.
        boolean before = CommonConfig.INSTANCE.incineratorEnabled.get();
        CommonConfig.INSTANCE.incineratorEnabled.set(enabled);
        try {
            body.run();
        } finally {
            CommonConfig.INSTANCE.incineratorEnabled.set(before);
        }
    }

    private static long wax(ApiaryControllerBlockEntity apiary) {
        return ApiaryTestKit.stored(apiary, ModItems.WAX.get());
    }

    private static long iron(ApiaryControllerBlockEntity apiary) {
        return ApiaryTestKit.stored(apiary, Items.RAW_IRON);
    }

    /** Yield multiplies the ore - and only the ore, not the wax or the honey. */
    @GameTest(template = BOX)
    public static void yieldMultipliesOreButNotWaxOrHoney(GameTestHelper helper) {
        formed(helper, ApiaryTier.TIER_1, apiary -> {
            ironApiary(helper, apiary, ModContent.YIELD_UPGRADE_3.get());
            apiary.runCycle(helper.getLevel());
            // 96 and 104 are 12 and 13 raw iron times 8. 32 bees at the 40% chance named in the
            // Precision test expect 12.8.
            helper.assertTrue(iron(apiary) == 96 || iron(apiary) == 104,
                    "Yield III: raw iron x8 = 96 or 104, got " + iron(apiary));
            helper.assertTrue(wax(apiary) == 32, "wax not multiplied: 32, got " + wax(apiary));
            // 3200 is 100 per bee for the 32 bees, the same with or without Yield.
            helper.assertTrue(apiary.tank().stored() == 3200, "honey not multiplied: 3200, got " + apiary.tank().stored());
            helper.succeed();
        });
    }

    /** Precision turns a chance into a certainty. */
    @GameTest(template = BOX)
    public static void precisionMakesEveryChanceSucceed(GameTestHelper helper) {
        formed(helper, ApiaryTier.TIER_1, apiary -> {
            ironApiary(helper, apiary, ModContent.PRECISION_UPGRADE.get());
            apiary.runCycle(helper.getLevel());
            helper.assertTrue(iron(apiary) == 32, "iron 40% -> 100%: exactly 32, got " + iron(apiary));
            helper.succeed();
        });
    }

    /** The pair is the point: the rolls guaranteed, then multiplied. 32 bees x 1 x x32. */
    @GameTest(template = BOX)
    public static void yieldFiveAndPrecisionTogether(GameTestHelper helper) {
        formed(helper, ApiaryTier.TIER_1, apiary -> {
            ironApiary(helper, apiary, ModContent.YIELD_UPGRADE_5.get(), ModContent.PRECISION_UPGRADE.get());
            apiary.runCycle(helper.getLevel());
            // 32 bees x 1 guaranteed iron x 32 from Yield V = 1024. Wax stays at one per bee.
            helper.assertTrue(iron(apiary) == 1024, "32 bees x 1 iron x32 = 1024, got " + iron(apiary));
            helper.assertTrue(wax(apiary) == 32, "wax still 32, got " + wax(apiary));
            helper.succeed();
        });
    }

    /** Each Speed tier halves the cycle again. */
    @GameTest(template = BOX)
    public static void speedUpgradesShortenTheCycle(GameTestHelper helper) {
        formed(helper, ApiaryTier.TIER_1, apiary -> {
            // 4800 ticks is 4 minutes at 20 ticks per second. Each Speed tier halves it: 2400,
            // 1200, 600.
            helper.assertTrue(apiary.cycleTicks() == 4800, "4 min without Speed, got " + apiary.cycleTicks());
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.SPEED_UPGRADE_1.get()));
            helper.assertTrue(apiary.cycleTicks() == 2400, "Speed I: 2 min, got " + apiary.cycleTicks());
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.SPEED_UPGRADE_2.get()));
            helper.assertTrue(apiary.cycleTicks() == 1200, "Speed II: 1 min, got " + apiary.cycleTicks());
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.SPEED_UPGRADE_3.get()));
            helper.assertTrue(apiary.cycleTicks() == 600, "Speed III: 30 s, got " + apiary.cycleTicks());
            helper.succeed();
        });
    }

    /** Capacity I takes a Tier I from the shell's 32 bee slots to its max of 128. */
    @GameTest(template = BOX)
    public static void capacityTier1CappedAt128(GameTestHelper helper) {
        formed(helper, ApiaryTier.TIER_1, apiary -> {
            helper.assertTrue(apiary.beeSlots() == 32, "32 without Capacity");
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.CAPACITY_UPGRADE_1.get()));
            helper.assertTrue(apiary.beeSlots() == 128, "Capacity I fills a Tier I: 128");
            // A higher Capacity can't go above what the shell allows.
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.CAPACITY_UPGRADE_3.get()));
            helper.assertTrue(apiary.beeSlots() == 128, "never above the shell's max: still 128, got " + apiary.beeSlots());
            helper.succeed();
        });
    }

    /** On a Tier II, Capacity I stops at 128; the full 512 needs Capacity II. */
    @GameTest(template = BOX)
    public static void capacityTier2NeedsCapacity2(GameTestHelper helper) {
        formed(helper, ApiaryTier.TIER_2, apiary -> {
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.CAPACITY_UPGRADE_1.get()));
            helper.assertTrue(apiary.beeSlots() == 128, "Capacity I: 128");
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.CAPACITY_UPGRADE_2.get()));
            helper.assertTrue(apiary.beeSlots() == 512, "Capacity II fills a Tier II: 512, got " + apiary.beeSlots());
            helper.succeed();
        });
    }

    /** On a Tier III, Capacity II stops at 512; the full 2048 needs Capacity III. */
    @GameTest(template = BOX)
    public static void capacityTier3NeedsCapacity3(GameTestHelper helper) {
        formed(helper, ApiaryTier.TIER_3, apiary -> {
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.CAPACITY_UPGRADE_2.get()));
            helper.assertTrue(apiary.beeSlots() == 512, "Capacity II: 512");
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.CAPACITY_UPGRADE_3.get()));
            helper.assertTrue(apiary.beeSlots() == 2048, "Capacity III fills a Tier III: 2048, got " + apiary.beeSlots());
            helper.succeed();
        });
    }

    /** Only one upgrade of each type installs, and the Incinerator only goes in its own slot. */
    @GameTest(template = BOX)
    public static void oneOfEachTypeAndIncineratorOnlyInItsSlot(GameTestHelper helper) {
        formed(helper, ApiaryTier.TIER_1, apiary -> {
            // insertItem returns what didn't fit. An empty remainder means it was accepted, a
            // non-empty one means it was refused.
            ItemStack rest = apiary.upgrades().insertItem(0, new ItemStack(ModContent.YIELD_UPGRADE_1.get()), false);
            helper.assertTrue(rest.isEmpty(), "Yield I goes in");
            rest = apiary.upgrades().insertItem(1, new ItemStack(ModContent.YIELD_UPGRADE_2.get()), false);
            helper.assertFalse(rest.isEmpty(), "a second Yield doesn't go in another slot");
            // canInstall allows a different Yield tier in slot 0 because it replaces the one
            // already there.
            helper.assertTrue(apiary.canInstall(0, new ItemStack(ModContent.YIELD_UPGRADE_2.get())),
                    "but may replace the one in its own slot");
            helper.assertTrue(apiary.slotOfType(new ItemStack(ModContent.YIELD_UPGRADE_4.get())) == 0,
                    "found the Yield slot");

            rest = apiary.upgrades().insertItem(1, new ItemStack(ModContent.BYPRODUCT_INCINERATOR.get()), false);
            helper.assertFalse(rest.isEmpty(), "the Incinerator doesn't go in an upgrade slot");
            rest = apiary.upgrades().insertItem(1, new ItemStack(ModContent.PRECISION_UPGRADE.get()), false);
            helper.assertTrue(rest.isEmpty(), "Precision goes in");

            rest = apiary.incineratorSlot().insertItem(0, new ItemStack(ModContent.YIELD_UPGRADE_3.get()), false);
            helper.assertFalse(rest.isEmpty(), "only the Incinerator goes in the Incinerator slot");
            helper.succeed();
        });
    }

    /** With the Incinerator ON nothing is kept but the ore. No wax, no honey, no pollen. */
    @GameTest(template = BOX)
    public static void incineratorOnDeletesWaxHoneyAndPollen(GameTestHelper helper) {
        // The config is held for the whole body, because runCycle reads it while it runs, not just
        // at install time.
        formed(helper, ApiaryTier.TIER_1, apiary -> withIncineratorConfig(true, () -> {
            ironApiary(helper, apiary, ModContent.PRECISION_UPGRADE.get(), ModContent.BYPRODUCT_INCINERATOR.get());
            helper.assertTrue(apiary.voidSwitch(), "switch is ON when first installed");
            apiary.runCycle(helper.getLevel());
            helper.assertTrue(iron(apiary) == 32, "ore kept: 32, got " + iron(apiary));
            helper.assertTrue(wax(apiary) == 0, "no wax, got " + wax(apiary));
            helper.assertTrue(apiary.tank().stored() == 0, "no honey, got " + apiary.tank().stored());
            // The storage total counts every item, so 32 proves the 32 iron is all there is.
            helper.assertTrue(apiary.storage().total() == 32, "nothing but the iron in storage, got " + apiary.storage().total());
            helper.succeed();
        }));
    }

    /** Switched off, the byproducts are stored as normal. */
    @GameTest(template = BOX)
    public static void incineratorSwitchOffKeepsByproducts(GameTestHelper helper) {
        formed(helper, ApiaryTier.TIER_1, apiary -> withIncineratorConfig(true, () -> {
            ironApiary(helper, apiary, ModContent.BYPRODUCT_INCINERATOR.get());
            // One toggle from the ON state it starts in turns it OFF.
            apiary.toggleVoidSwitch();
            helper.assertFalse(apiary.voidSwitch(), "switched OFF");
            apiary.runCycle(helper.getLevel());
            helper.assertTrue(wax(apiary) == 32 && apiary.tank().stored() == 3200, "OFF: wax and honey stored as normal");
            helper.succeed();
        }));
    }

    /** With the Incinerator ON, a full honey tank doesn't pause the apiary. */
    @GameTest(template = BOX)
    public static void incineratorOnRunsWithAFullHoneyTank(GameTestHelper helper) {
        formed(helper, ApiaryTier.TIER_1, apiary -> withIncineratorConfig(true, () -> {
            ironApiary(helper, apiary, ModContent.BYPRODUCT_INCINERATOR.get());
            // The key uses an amount of 1 only to name the fluid. The amount added is the full
            // capacity.
            apiary.tank().add(FluidKey.of(new FluidStack(ModFluids.HONEY.get(), 1)), apiary.tank().capacity());
            helper.assertTrue(apiary.runCycle(helper.getLevel()), "a full tank doesn't pause it while the Incinerator is ON");
            helper.succeed();
        }));
    }

    /**
     * Turned off by config, the Incinerator does nothing and stays in its slot. The slot state is
     * checked on the menu data the GUI reads.
     */
    @GameTest(template = BOX)
    public static void incineratorConfigOffMakesItInertAndHidesTheSlot(GameTestHelper helper) {
        formed(helper, ApiaryTier.TIER_1, apiary -> {
            withIncineratorConfig(false, () -> {
                // Installing still works with the config off.
                ironApiary(helper, apiary, ModContent.BYPRODUCT_INCINERATOR.get());
                // The menu data carries the config flag: 0 when off, 1 when on.
                helper.assertTrue(apiary.menuData.get(ControllerMenu.D_INCINERATOR_ALLOWED) == 0, "menu data says: hide the slot and switch");
                helper.assertFalse(apiary.effects().incinerator(), "an existing Incinerator does nothing");

                apiary.runCycle(helper.getLevel());

                helper.assertTrue(wax(apiary) == 32 && apiary.tank().stored() == 3200, "byproducts kept with the config off");
                helper.assertTrue(apiary.incineratorSlot().getStackInSlot(0)
                        .is(ModContent.BYPRODUCT_INCINERATOR.get()), "the Incinerator stays in its slot");
            });

            withIncineratorConfig(true, () -> {
                helper.assertTrue(apiary.menuData.get(ControllerMenu.D_INCINERATOR_ALLOWED) == 1, "slot back when turned on again");
                // The switch state survives the config being off, so turning the config back on
                // restores voiding without reinstalling.
                helper.assertTrue(apiary.voidingByproducts(), "nothing lost: flipped back on, it works again");
            });
            helper.succeed();
        });
    }

    /** The Incinerator recipe exists exactly when the config allows it. */
    @GameTest(template = BOX)
    public static void incineratorRecipeFollowsTheConfig(GameTestHelper helper) {
        // Compares the recipe set with the current config value only. The config isn't changed
        // here.
        boolean enabled = CommonConfig.incineratorAllowed();
        boolean present = helper.getLevel().getRecipeManager()
                .byKey(ModContent.id("byproduct_incinerator")).isPresent();
        helper.assertTrue(present == enabled,
                "incineratorEnabled = " + enabled + " but the recipe " + (present ? "exists" : "is missing"));
        helper.succeed();
    }
}

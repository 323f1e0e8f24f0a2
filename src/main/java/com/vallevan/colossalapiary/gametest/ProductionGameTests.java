package com.vallevan.colossalapiary.gametest;

import com.vallevan.colossalapiary.ApiaryCommands;
import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.block.PortBlockEntity;
import com.vallevan.colossalapiary.shell.ApiaryTier;
import com.vallevan.colossalapiary.shell.PortMode;
import com.vallevan.colossalapiary.storage.FluidKey;

import cy.jdkdigital.productivebees.init.ModFluids;
import cy.jdkdigital.productivebees.init.ModItems;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Production pipeline: cages in/out through the ports, stacked identical bees, the controller
 * inventory riding a harvested block item, the cycle timer, full storage/tank backpressure,
 * the upgrades, and the Garden.
 *
 * Cycles are run directly on the machine instead of waiting out the timer; the timer itself
 * gets one bounded test.
 *
 * All at Tier 1 (32 bee slots without Capacity).
 */
@PrefixGameTestTemplate(false)
@GameTestHolder("colossalapiary")
public class ProductionGameTests {

    private static final String BOX = Templates.EMPTY16;
    private static final ApiaryTier T1 = ApiaryTier.TIER_1;

    /** Builds the Tier-1 box and hands over the apiary once it has had a few ticks to form. */
    private static void formed(GameTestHelper helper,
            Consumer<ApiaryControllerBlockEntity> then) {
        ApiaryTestKit.build(helper, T1);
        // Waits a few ticks so the multiblock can detect its shell. If it hasn't formed, the
        // failure shows the controller's last error.
        helper.runAfterDelay(3, () -> {
            ApiaryControllerBlockEntity apiary = ApiaryTestKit.apiary(helper, T1);
            helper.assertTrue(apiary.isFormed(), "formed: " + apiary.lastError());
            then.accept(apiary);
        });
    }

    /** The Bee Port's item capability, resolved from the level. */
    private static IItemHandler beePort(GameTestHelper helper) {
        var level = helper.getLevel();
        BlockPos pos = ApiaryTestKit.at(helper, T1, ApiaryTestKit.beePort(T1));
        // Asked with no side; the bee port's handler must exist whether or not a direction is
        // given.
        return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
    }

    private static void ironGarden(ApiaryControllerBlockEntity apiary) {
        // An iron block in Garden slot 0 is the flower the iron bees need to produce.
        apiary.garden().setStackInSlot(0, new ItemStack(Items.IRON_BLOCK));
    }

    // ---- Cages through the Bee Port -----------------------------------------------------

    /** A sturdy cage inserted through the Bee Port puts its bee in and comes back out empty. */
    @GameTest(template = BOX)
    public static void sturdyCageThroughBeePortComesBackEmpty(GameTestHelper helper) {
        formed(helper, apiary -> {
            var port = beePort(helper);
            helper.assertTrue(port != null, "bee port has an item handler once formed");

            ItemStack cage = ApiaryTestKit.cage(helper, "productivebees:iron", true);
            // Slot 0 of the Bee Port takes cages in. Emptied sturdy cages come back out of slot 1.
            ItemStack leftover = port.insertItem(0, cage, false);
            helper.assertTrue(leftover.isEmpty(), "cage accepted");
            helper.assertTrue(apiary.bees().total() == 1, "1 bee inside, got " + apiary.bees().total());
            // Only one roster entry exists at this point, so the first key is the iron bee.
            BeeKey kept = apiary.bees().all().keySet().iterator().next();
            helper.assertTrue(kept.type().toString().equals("productivebees:iron"), "it's an iron bee: " + kept.type());
            helper.assertTrue(!kept.genes().isEmpty(), "genes kept: " + kept.genes());

            // The emptied cage is taken from slot 1, the output side of this handler.
            ItemStack out = port.extractItem(1, 64, false);
            helper.assertTrue(out.is(ModItems.STURDY_BEE_CAGE.get()) && !PbBridge.isFilledCage(out),
                    "empty sturdy cage comes back out of the port");
            helper.succeed();
        });
    }

    /** A plain (non-sturdy) Bee Cage is used up on release, so nothing comes back. */
    @GameTest(template = BOX)
    public static void plainCageIsUsedUp(GameTestHelper helper) {
        formed(helper, apiary -> {
            var port = beePort(helper);
            ItemStack cage = ApiaryTestKit.cage(helper, "productivebees:iron", false);
            ItemStack leftover = port.insertItem(0, cage, false);
            helper.assertTrue(leftover.isEmpty() && apiary.bees().total() == 1, "bee in");
            BeeKey kept = apiary.bees().all().keySet().iterator().next();
            // The helper's cage carries a productivity of 0, and that value must survive the trip
            // into the roster.
            helper.assertTrue(kept.productivity() == 0, "fixed genes round-trip through a cage");
            // Checks the controller's own cage slot, since a used-up plain cage leaves nothing to
            // extract.
            helper.assertTrue(apiary.cages().getStackInSlot(0).isEmpty(),
                    "a plain Bee Cage doesn't come back (PB uses it up on release)");
            helper.succeed();
        });
    }

    /** Identical caged bees stack into one roster entry per kind. */
    @GameTest(template = BOX)
    public static void sameBeesStackIntoOneEntry(GameTestHelper helper) {
        formed(helper, apiary -> {
            var port = beePort(helper);
            // Five cages of each of two species.
            for (int i = 0; i < 5; i++) {
                // Leftovers are ignored; 10 bees fit well inside the 32 slots.
                port.insertItem(0, ApiaryTestKit.cage(helper, "productivebees:iron", false), false);
                port.insertItem(0, ApiaryTestKit.cage(helper, "productivebees:gold", false), false);
            }
            helper.assertTrue(apiary.bees().total() == 10, "10 bees");
            helper.assertTrue(apiary.bees().all().size() == 2,
                    "2 entries (iron, gold), got " + apiary.bees().all().size());
            helper.succeed();
        });
    }

    /** A full Apiary refuses the cage instead of eating it. */
    @GameTest(template = BOX)
    public static void noRoomRefusesTheCage(GameTestHelper helper) {
        formed(helper, apiary -> {
            int cap = apiary.beeSlots();
            // Fills the slots exactly. With Tier 1 and no Capacity upgrade that is 32, which the
            // later asserts rely on.
            apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), cap);
            ItemStack cage = ApiaryTestKit.cage(helper, "productivebees:iron", true);
            ItemStack leftover = beePort(helper).insertItem(0, cage, false);
            // A leftover count of 1 means the whole cage was handed back untouched.
            helper.assertTrue(leftover.getCount() == 1, "refused: no bee slots left (32 without Capacity)");
            helper.assertTrue(apiary.bees().total() == 32, "still 32");
            helper.succeed();
        });
    }

    // ---- Removing bees -------------------------------------------------------------------

    @GameTest(template = BOX)
    public static void takeABeeOutKeepsTypeAndGenes(GameTestHelper helper) {
        formed(helper, apiary -> {
            BeeKey iron = ApiaryTestKit.withGene(ApiaryTestKit.bee(helper, "productivebees:iron"),
                    "productivity", "productivity.high");
            apiary.addBees(iron, 3);
            // One cage per extracted bee, so two bees come back as two items.
            var out = apiary.extractBees(iron, 2, ModItems.STURDY_BEE_CAGE.get());
            helper.assertTrue(out.size() == 2 && apiary.bees().count(iron) == 1, "2 out, 1 left");
            BeeKey mine = PbBridge.readCage(helper.getLevel(), out.get(0));
            // BeeKey equality covers both the type and the genes, so a lost or changed gene fails
            // this.
            helper.assertTrue(iron.equals(mine), "same type + genes: " + mine + " vs " + iron);
            helper.succeed();
        });
    }

    /**
     * A stack of 64 caged bees from the command helper. Fed through the port, only as many bees
     * as there are slots go in, the rest stay in the stack, and all of them are one roster entry.
     */
    @GameTest(template = BOX)
    public static void cagedBeesCommandStackIsOneEntry(GameTestHelper helper) {
        formed(helper, apiary -> {
            ItemStack stack = ApiaryCommands.cagedBees(helper.getLevel(),
                    ResourceLocation.parse("productivebees:iron"), 64);
            helper.assertTrue(stack.getCount() == 64, "a stack of 64 caged bees");
            // A stack of 64 still reads as one bee key, which is why it becomes a single roster
            // entry.
            BeeKey key = PbBridge.readCage(helper.getLevel(), stack);
            helper.assertTrue(key != null && key.type().toString().equals("productivebees:iron"),
                    "reads as an iron bee: " + key);

            var port = beePort(helper);
            // Feed the stack through the port the way a pipe would, at most 64 inserts.
            ItemStack rest = stack;
            // Each insert's leftover is fed back in. The bound of 64 stops the loop even when the
            // port keeps refusing once the 32 slots are full, leaving rest at 32.
            for (int i = 0; i < 64 && !rest.isEmpty(); i++) {
                rest = port.insertItem(0, rest, false);
            }
            helper.assertTrue(apiary.bees().total() == 32 && rest.getCount() == 32,
                    "32 go in (no Capacity upgrade), 32 stay in the stack");
            helper.assertTrue(apiary.bees().all().size() == 1, "all one entry");

            // And they produce.
            ironGarden(apiary);
            apiary.runCycle(helper.getLevel());
            // These bees were added without moving the timer, so they already work this cycle.
            // Compare beesAddedMidCycleJoinNextCycle, which sets progress first.
            helper.assertTrue(ApiaryTestKit.stored(apiary, ModItems.WAX.get()) >= 32, "and they make combs");
            helper.succeed();
        });
    }

    // ---- Yield ---------------------------------------------------------------------------

    /** Iron bee + iron in the Garden: raw iron, wax and honey. */
    @GameTest(template = BOX)
    public static void ironBeesMakeRawIronWaxAndHoney(GameTestHelper helper) {
        formed(helper, apiary -> {
            ironGarden(apiary);
            apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), 32);
            helper.assertTrue(apiary.runCycle(helper.getLevel()), "cycle ran");

            long raw = ApiaryTestKit.stored(apiary, Items.RAW_IRON);
            long wax = ApiaryTestKit.stored(apiary, ModItems.WAX.get());
            // A full cycle of 32 iron bees may yield either 12 or 13 raw iron, so both are
            // accepted.
            helper.assertTrue(raw == 12 || raw == 13, "raw iron 12-13, got " + raw);
            // One wax per working bee, so 32 bees give 32.
            helper.assertTrue(wax == 32, "32 wax, got " + wax);
            // 32 bees at 100 mB each gives 3200 mB.
            helper.assertTrue(apiary.tank().stored() == 3200, "3200 mB honey, got " + apiary.tank().stored());
            helper.assertTrue(apiary.status() == ApiaryControllerBlockEntity.Status.RUNNING, "running");
            helper.succeed();
        });
    }

    /** Without iron in the Garden the iron bees make nothing and the status says so. */
    @GameTest(template = BOX)
    public static void noFlowerMeansTheBeesWait(GameTestHelper helper) {
        formed(helper, apiary -> {
            // Gold, not iron, so the iron bees find no flower. runCycle still reports true.
            apiary.garden().setStackInSlot(0, new ItemStack(Items.GOLD_BLOCK));
            apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), 32);
            helper.assertTrue(apiary.runCycle(helper.getLevel()), "cycle ran");
            helper.assertTrue(apiary.storage().total() == 0 && apiary.tank().stored() == 0,
                    "nothing made without iron in the Garden");
            helper.assertTrue(apiary.status() == ApiaryControllerBlockEntity.Status.NO_FLOWERS,
                    "says no flowers, got " + apiary.status());
            helper.succeed();
        });
    }

    /** The productivity gene multiplies the combs a bee makes. */
    @GameTest(template = BOX)
    public static void productivityGeneMakesMoreCombs(GameTestHelper helper) {
        formed(helper, apiary -> {
            ironGarden(apiary);
            BeeKey prod = ApiaryTestKit.withGene(ApiaryTestKit.bee(helper, "productivebees:iron"),
                    "productivity", "productivity.very_high");
            apiary.addBees(prod, 10); // 4x productivity
            apiary.runCycle(helper.getLevel());
            long wax = ApiaryTestKit.stored(apiary, ModItems.WAX.get());
            // 10 bees at 4x productivity make 10 × 4 = 40 combs, one wax each.
            helper.assertTrue(wax == 40, "40 wax from 40 combs, got " + wax);
            helper.succeed();
        });
    }

    /** Bees pushed in mid-cycle start working in the NEXT cycle. */
    @GameTest(template = BOX)
    public static void beesAddedMidCycleJoinNextCycle(GameTestHelper helper) {
        formed(helper, apiary -> {
            ironGarden(apiary);
            // Any progress past the start makes newly added bees wait for the next cycle. With 100
            // here, the first runCycle must produce nothing.
            apiary.setProgress(100); // partway into a cycle
            apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), 10);
            apiary.runCycle(helper.getLevel());
            helper.assertTrue(apiary.storage().total() == 0, "bees added mid-cycle don't work this cycle");
            apiary.runCycle(helper.getLevel());
            // 10 bees, one wax each, once they have joined.
            helper.assertTrue(ApiaryTestKit.stored(apiary, ModItems.WAX.get()) == 10, "they work the next one");
            helper.succeed();
        });
    }

    // ---- Timer + backpressure ------------------------------------------------------------

    /** The timer itself runs cycles. The test sets the timer close to due instead of waiting. */
    @GameTest(template = BOX, timeoutTicks = 200)
    public static void timerRunsTheCycle(GameTestHelper helper) {
        formed(helper, apiary -> {
            ironGarden(apiary);
            apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), 32);
            // Puts the timer 5 ticks from due, so the timer's own cycle fires a few ticks after
            // formed's callback at tick 3, well before the check at tick 20.
            apiary.setProgress(apiary.cycleTicks() - 5);
            // Let the bees just added count before the timer's cycle fires.
            helper.runAfterDelay(1, () -> apiary.bees().endCycle());
        });
        // Scheduled from test start, not from formed's callback. By tick 20 the cycle has fired
        // and the timer has counted back up only about a dozen ticks, hence progress() < 30.
        helper.runAfterDelay(20, () -> {
            ApiaryControllerBlockEntity apiary = ApiaryTestKit.apiary(helper, T1);
            helper.assertTrue(apiary.cycles() == 1, "one cycle ran on its own, got " + apiary.cycles());
            helper.assertTrue(apiary.progress() < 30, "timer restarted");
            helper.assertTrue(ApiaryTestKit.stored(apiary, ModItems.WAX.get()) == 32,
                    "and stored its output");
            helper.succeed();
        });
    }

    /** Bees beyond the slot count stay in the roster but contribute nothing. */
    @GameTest(template = BOX)
    public static void beesOverTheSlotCountDontWork(GameTestHelper helper) {
        formed(helper, apiary -> {
            ironGarden(apiary);
            apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), 128);
            // Ends the joining period so all 128 count as present for this cycle. Only the 32
            // slots' worth may then work.
            apiary.bees().endCycle();
            apiary.runCycle(helper.getLevel());
            helper.assertTrue(apiary.bees().total() == 128, "all 128 kept");
            // Tier 1 has 32 slots; only that many bees work.
            helper.assertTrue(ApiaryTestKit.stored(apiary, ModItems.WAX.get()) == 32,
                    "only 32 worked, got " + ApiaryTestKit.stored(apiary, ModItems.WAX.get()));
            helper.succeed();
        });
    }

    /**
     * Storage full: the output waits as pending until there is room, no new cycle runs while
     * it waits, and nothing is lost.
     */
    @GameTest(template = BOX)
    public static void fullStoragePausesAndLosesNothing(GameTestHelper helper) {
        formed(helper, apiary -> {
            ironGarden(apiary);
            apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), 32);

            // Fill every slot with dirt so the output below has no room.
            for (int i = 0; i < apiary.storage().getSlots(); i++) {
                // Every slot is topped to the per-slot limit, so no item kind, new or existing,
                // fits anywhere.
                apiary.storage().add(new ItemStack(Items.DIRT), apiary.storage().limit());
            }
            long before = apiary.storage().total();
            // The cycle still runs; only its output is held back.
            helper.assertTrue(apiary.runCycle(helper.getLevel()), "the due cycle runs");
            helper.assertTrue(apiary.status() == ApiaryControllerBlockEntity.Status.STORAGE_FULL,
                    "says storage full, got " + apiary.status());
            helper.assertTrue(apiary.storage().total() == before, "storage unchanged (it was full)");
            // At least 12 raw iron plus 32 wax, so 44 is the lowest pending count a cycle can
            // leave.
            helper.assertTrue(apiary.pendingItemCount() >= 44,
                    "the output waits to be stored (12-13 iron + 32 wax), got " + apiary.pendingItemCount());
            // Nothing new runs while the output is pending.
            helper.assertFalse(apiary.runCycle(helper.getLevel()), "no new cycle while output is waiting");
            helper.assertTrue(apiary.bees().total() == 32, "bees kept");

            // Making space lets the waiting output in and the machine run again.
            apiary.storage().setStackInSlot(0, ItemStack.EMPTY);
            apiary.storage().setStackInSlot(1, ItemStack.EMPTY);
            helper.assertTrue(apiary.runCycle(helper.getLevel()), "runs again once there's room");
            helper.assertTrue(ApiaryTestKit.stored(apiary, ModItems.WAX.get()) >= 32,
                    "the waiting wax got stored, nothing lost");
            helper.succeed();
        });
    }

    /** A full honey tank pauses the machine too. */
    @GameTest(template = BOX)
    public static void fullHoneyTankPauses(GameTestHelper helper) {
        formed(helper, apiary -> {
            ironGarden(apiary);
            apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), 32);
            // Leaves exactly 100 mB of room. The cycle's 3200 mB fills that and leaves 3200 - 100
            // = 3100 mB pending.
            apiary.tank().add(
                    FluidKey.of(new FluidStack(
                            ModFluids.HONEY.get(), 1)),
                    apiary.tank().capacity() - 100);
            helper.assertTrue(apiary.runCycle(helper.getLevel()), "the due cycle runs");
            helper.assertTrue(apiary.tank().stored() == apiary.tank().capacity(), "tank filled to the top");
            // The honey that doesn't fit WAITS instead of being discarded.
            helper.assertTrue(apiary.pendingFluidAmount() == 3100,
                    "3,100 mB honey waits, got " + apiary.pendingFluidAmount());
            helper.assertTrue(apiary.status() == ApiaryControllerBlockEntity.Status.TANK_FULL,
                    "says tank full, got " + apiary.status());
            helper.assertFalse(apiary.runCycle(helper.getLevel()), "paused until the honey is stored");
            // A pipe takes some out, then the machine runs again.
            apiary.tank().drain(10000, IFluidHandler.FluidAction.EXECUTE);
            helper.assertTrue(apiary.runCycle(helper.getLevel()), "runs again after a pipe takes honey");
            helper.succeed();
        });
    }

    /** Output that doesn't fit a full tank gets stored as the tank is drained. */
    @GameTest(template = BOX)
    public static void aCycleBiggerThanTheTankStillGetsStored(GameTestHelper helper) {
        formed(helper, apiary -> {
            ironGarden(apiary);
            apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), 32);
            // Tank exactly full, so the whole 3200 mB from the cycle goes to pending.
            apiary.tank().add(FluidKey.of(new FluidStack(
                            ModFluids.HONEY.get(), 1)),
                    apiary.tank().capacity());
            helper.assertTrue(apiary.runCycle(helper.getLevel()), "cycle ran");
            // Drains 2000 mB and flushes on each pass. Two passes (4000 mB) already cover the 3200
            // mB pending, so the bound of 3 is slack. The loop exits early once nothing is
            // pending.
            for (int i = 0; i < 3 && apiary.hasPending(); i++) {
                apiary.tank().drain(2000, IFluidHandler.FluidAction.EXECUTE);
                apiary.flushPending();
            }
            helper.assertFalse(apiary.hasPending(), "all of it stored in the end");
            helper.succeed();
        });
    }

    // ---- Ports as real block-entity capabilities -----------------------------------------

    /** Pipes can take items and honey out of the item and fluid ports, and put no items in. */
    @GameTest(template = BOX)
    public static void itemAndFluidPortsLetPipesTakeOutput(GameTestHelper helper) {
        formed(helper, apiary -> {
            ironGarden(apiary);
            apiary.addBees(ApiaryTestKit.bee(helper, "productivebees:iron"), 32);
            apiary.runCycle(helper.getLevel());

            var level = helper.getLevel();
            var items = level.getCapability(Capabilities.ItemHandler.BLOCK,
                    ApiaryTestKit.at(helper, T1, ApiaryTestKit.itemPort(T1)), null);
            helper.assertTrue(items != null, "item port handler");
            // A leftover of 1 means the dirt was refused.
            helper.assertTrue(items.insertItem(0, new ItemStack(Items.DIRT), false).getCount() == 1,
                    "item port never takes items in");
            long taken = 0;
            // 64 per slot is enough here, since one cycle stores at most 13 raw iron and 32 wax,
            // so one pass empties storage.
            for (int slot = 0; slot < items.getSlots(); slot++) {
                taken += items.extractItem(slot, 64, false).getCount();
            }
            helper.assertTrue(taken > 0 && apiary.storage().total() == 0, "everything came out through the item port");

            var fluids = level.getCapability(Capabilities.FluidHandler.BLOCK,
                    ApiaryTestKit.at(helper, T1, ApiaryTestKit.fluidPort(T1)), null);
            helper.assertTrue(fluids != null, "fluid port handler");
            var drained = fluids.drain(1000, IFluidHandler.FluidAction.EXECUTE);
            helper.assertTrue(drained.getAmount() == 1000
                            && drained.getFluid().isSame(ModFluids.HONEY.get()),
                    "1000 mB honey out, got " + drained.getAmount());
            // 3200 mB made, minus the 1000 mB drained, leaves 2200.
            helper.assertTrue(apiary.tank().stored() == 2200, "2200 left");
            helper.succeed();
        });
    }

    /** PUSH mode moves stored items into an adjacent chest. */
    @GameTest(template = BOX, timeoutTicks = 100)
    public static void itemPortPushFillsAChest(GameTestHelper helper) {
        // One-element array so the lambda can hand the chest position to the later check.
        BlockPos[] chestPos = new BlockPos[1];
        formed(helper, apiary -> {
            var layout = ApiaryTestKit.layout(helper, T1);
            // A chest just outside the shell.
            chestPos[0] = layout.at(T1.shellSize, 3, 3);
            // UPDATE_ALL updates neighbours and sends the change to clients, so the port can see
            // the new chest.
            helper.getLevel().setBlock(chestPos[0], Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
            var port = (PortBlockEntity) helper.getLevel().getBlockEntity(
                    ApiaryTestKit.at(helper, T1, ApiaryTestKit.itemPort(T1)));
            port.setMode(PortMode.PUSH);
            apiary.storage().add(new ItemStack(Items.RAW_IRON), 100);
        });
        // Also counted from test start: the push has until tick 30 to move all 100 raw iron.
        helper.runAfterDelay(30, () -> {
            var chest = (ChestBlockEntity)
                    helper.getLevel().getBlockEntity(chestPos[0]);
            int count = 0;
            for (int i = 0; i < chest.getContainerSize(); i++) {
                count += chest.getItem(i).getCount();
            }
            helper.assertTrue(count == 100, "all 100 raw iron pushed into the chest, got " + count);
            helper.succeed();
        });
    }

    // ---- The controller inventory --------------------------------------------------------

    /**
     * The whole colony travels as ONE item when the Controller is broken: the bees' roster, the
     * upgrades, the incinerator, the Garden, the storage and the honey.
     */
    @GameTest(template = BOX, timeoutTicks = 100)
    public static void controllerItemKeepsBeesUpgradesAndContents(GameTestHelper helper) {
        // One-element array so the bee key made inside the lambda is visible to the later check.
        BeeKey[] iron = new BeeKey[1];
        formed(helper, apiary -> {
            ironGarden(apiary);
            iron[0] = ApiaryTestKit.bee(helper, "productivebees:iron");
            apiary.addBees(iron[0], 30);
            apiary.upgrades().setStackInSlot(0, new ItemStack(ModContent.YIELD_UPGRADE_4.get()));
            apiary.upgrades().setStackInSlot(1, new ItemStack(ModContent.CAPACITY_UPGRADE_1.get()));
            apiary.incineratorSlot().setStackInSlot(0, new ItemStack(ModContent.BYPRODUCT_INCINERATOR.get()));
            apiary.storage().add(new ItemStack(Items.RAW_IRON), 2500);
            apiary.tank().add(FluidKey.of(new FluidStack(
                            ModFluids.HONEY.get(), 1)), 5000);
            // Breaking with drops makes the Controller drop as an item carrying the whole apiary's
            // contents.
            helper.getLevel().destroyBlock(apiary.getBlockPos(), true);
        });
        // Check the drop a few ticks later.
        helper.runAfterDelay(6, () -> {
            var level = helper.getLevel();
            BlockPos pos = ApiaryTestKit.at(helper, T1, ApiaryTestKit.controller(T1));
            // Searches 3 blocks around the Controller. One drop means no storage or upgrades
            // spilled as separate items.
            var drops = level.getEntitiesOfClass(ItemEntity.class,
                    new AABB(pos).inflate(3));
            helper.assertTrue(drops.size() == 1, "exactly one drop (the Controller), got " + drops.size());
            ItemStack dropped = drops.get(0).getItem();
            helper.assertTrue(dropped.is(ModContent.APIARY_CONTROLLER_ITEM.get()), "it's the Controller");
            helper.assertTrue(dropped.has(ModContent.APIARY_CONTENTS.get()), "carrying the apiary's contents");
            // Put the Controller back in place and load the dropped item's contents into it.
            drops.get(0).discard();
            level.setBlock(pos, ModContent.APIARY_CONTROLLER.get().defaultBlockState(), Block.UPDATE_ALL);
            var reform = (ApiaryControllerBlockEntity) level.getBlockEntity(pos);
            reform.applyComponentsFromItemStack(dropped);

            helper.assertTrue(reform.bees().count(iron[0]) == 30, "30 iron bees back");
            helper.assertTrue(reform.upgrades().getStackInSlot(0).is(ModContent.YIELD_UPGRADE_4.get()), "Yield IV back");
            helper.assertTrue(reform.upgrades().getStackInSlot(1).is(ModContent.CAPACITY_UPGRADE_1.get()), "Capacity I back");
            helper.assertTrue(reform.incineratorSlot().getStackInSlot(0).is(ModContent.BYPRODUCT_INCINERATOR.get()),
                    "Incinerator back");
            helper.assertTrue(reform.garden().getStackInSlot(0).is(Items.IRON_BLOCK), "Garden back");
            helper.assertTrue(ApiaryTestKit.stored(reform, Items.RAW_IRON) == 2500 && reform.tank().stored() == 5000,
                    "storage + honey back");
        });
        // By tick 10 the re-placed Controller has had a few ticks to detect its shell again.
        helper.runAfterDelay(10, () -> {
            var reform = ApiaryTestKit.apiary(helper, T1);
            helper.assertTrue(reform.isFormed(), "and it forms again in its shell");
            helper.succeed();
        });
    }

    /** Saved and reloaded into a fresh block entity. */
    @GameTest(template = BOX)
    public static void contentsSurviveSaveAndLoad(GameTestHelper helper) {
        formed(helper, apiary -> {
            ironGarden(apiary);
            BeeKey iron = ApiaryTestKit.bee(helper, "productivebees:iron");
            apiary.addBees(iron, 20);
            // More than a normal stack of a single item.
            apiary.storage().add(new ItemStack(Items.RAW_IRON), 3000);
            apiary.tank().add(FluidKey.of(new FluidStack(
                            ModFluids.HONEY.get(), 1)), 12345);
            apiary.setProgress(777);

            // Full metadata includes the block-entity id and position, so a fresh entity at the
            // same spot can load it.
            var tag = apiary.saveWithFullMetadata(helper.getLevel().registryAccess());
            var copy = new ApiaryControllerBlockEntity(apiary.getBlockPos(), apiary.getBlockState());
            copy.loadWithComponents(tag, helper.getLevel().registryAccess());

            helper.assertTrue(copy.bees().count(iron) == 20, "bees");
            helper.assertTrue(ApiaryTestKit.stored(copy, Items.RAW_IRON) == 3000,
                    "3000 raw iron in one slot (more than 99 survives)");
            helper.assertTrue(copy.tank().stored() == 12345, "honey");
            helper.assertTrue(copy.garden().getStackInSlot(0).is(Items.IRON_BLOCK), "garden");
            // The copy is never placed in the level, so formed can only come from the saved data.
            helper.assertTrue(copy.progress() == 777 && copy.isFormed(), "timer + formed");
            helper.succeed();
        });
    }
}

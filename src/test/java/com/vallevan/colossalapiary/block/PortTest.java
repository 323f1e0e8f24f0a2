package com.vallevan.colossalapiary.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.vallevan.colossalapiary.ApiaryCommands;
import com.vallevan.colossalapiary.TestWorld;
import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.shell.PortMode;
import com.vallevan.colossalapiary.shell.RedstoneMode;
import com.vallevan.colossalapiary.storage.FluidKey;

import cy.jdkdigital.productivebees.init.ModFluids;
import cy.jdkdigital.productivebees.init.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** J5, J7, J8, J9: a player at the ports, port push modes and the redstone port. */
class PortTest {
    /**
     * Every case here shares this one overworld, which is why their shells sit at different x.
     */
    private static final ServerLevel LEVEL = TestWorld.level();

    private static ServerPlayer player() {
        // A random UUID per call means players from different cases never collide on the player
        // list.
        ServerPlayer p = new ServerPlayer(TestWorld.server(), LEVEL, new GameProfile(UUID.randomUUID(), "porter"));
        TestWorld.server().getPlayerList().placeNewPlayer(p);
        return p;
    }

    private static BlockHitResult hit(BlockPos pos) {
        // Hits the block's centre on its east face, the outward side of a port on the shell's +x
        // wall.
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.EAST, pos, false);
    }

    private static net.minecraft.network.chat.Component last(ServerPlayer p) {
        // Throws if the player has received no message yet.
        return p.receivedMessages.get(p.receivedMessages.size() - 1);
    }

    /** J5: right-click a bee port with filled sturdy cages (one, then the rest sneaking), then with an empty cage. */
    @Test
    void playerPutsCagedBeesThroughTheBeePort() {
        // With front (3000, 100, 0), the port lands at (3003, 103, 3).
        ApiaryControllerBlockEntity apiary = TestWorld.tier1(new BlockPos(3000, 100, 0), "bee_port");
        BlockPos port = new BlockPos(3003, 103, 3);
        ServerPlayer p = player();
        ItemStack cage = PbBridge.makeCage(LEVEL, ApiaryCommands.key(ResourceLocation.parse("productivebees:iron")),
                ModItems.STURDY_BEE_CAGE.get());
        // Three filled cages in one stack, so single and sneaking inserts can be told apart.
        p.setItemInHand(InteractionHand.MAIN_HAND, cage.copyWithCount(3));

        // Without sneaking, one cage goes in: 1 bee stored, 2 cages left in hand, 1 empty cage
        // returned, and the message shows added over total against the apiary's limit.
        LEVEL.getBlockState(port).useItemOn(p.getMainHandItem(), LEVEL, p, InteractionHand.MAIN_HAND, hit(port));
        assertEquals(1, apiary.bees().total());
        assertEquals(2, p.getMainHandItem().getCount());
        assertEquals("1 bee(s) added (1 / 32)", last(p).getString());
        assertEquals(1, emptyCages(p));

        // Sneaking inserts the rest of the held stack: 2 more bees, 3 in all.
        p.setShiftKeyDown(true);
        LEVEL.getBlockState(port).useItemOn(p.getMainHandItem(), LEVEL, p, InteractionHand.MAIN_HAND, hit(port));
        assertEquals(3, apiary.bees().total());
        assertEquals("2 bee(s) added (3 / 32)", last(p).getString());
        assertEquals(3, emptyCages(p), "every sturdy cage comes back empty");

        // The hand now holds the empty cages.
        LEVEL.getBlockState(port).useItemOn(p.getMainHandItem(), LEVEL, p, InteractionHand.MAIN_HAND, hit(port));
        // Using the port with an empty cage is refused with a message and changes neither the
        // apiary nor the cages.
        assertEquals("message.colossalapiary.bee_port.empty_cage", TestWorld.key(last(p)));
        assertEquals(3, apiary.bees().total());
        assertEquals(3, emptyCages(p));
    }

    private static int emptyCages(ServerPlayer p) {
        int n = 0;
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack s = p.getInventory().getItem(i);
            // Counts sturdy cages that hold no bee, wherever they are in the inventory.
            if (s.is(ModItems.STURDY_BEE_CAGE.get()) && !PbBridge.isFilledCage(s)) n += s.getCount();
        }
        return n;
    }

    /** J7: right-click cycles an item port pull -> push -> pull, keeping its PUSH state in step. */
    @Test
    void rightClickCyclesTheItemPortMode() {
        TestWorld.tier1(new BlockPos(3100, 100, 0), "item_port");
        BlockPos port = new BlockPos(3103, 103, 3);
        ServerPlayer p = player();
        // The first click turns pull into push, and the block entity mode and the PUSH block
        // property must agree.
        LEVEL.getBlockState(port).useWithoutItem(LEVEL, p, hit(port));
        assertEquals(PortMode.PUSH, ((PortBlockEntity) LEVEL.getBlockEntity(port)).mode());
        assertTrue(LEVEL.getBlockState(port).getValue(PortBlock.PUSH));
        assertEquals("Port mode: Push", last(p).getString());
        // A second click returns it to pull, and PUSH goes back to false.
        LEVEL.getBlockState(port).useWithoutItem(LEVEL, p, hit(port));
        assertEquals(PortMode.PULL, ((PortBlockEntity) LEVEL.getBlockEntity(port)).mode());
        assertFalse(LEVEL.getBlockState(port).getValue(PortBlock.PUSH));
    }

    /** J8: a fluid port switched to push fills a neighbouring fluid handler with the honey. */
    @Test
    void fluidPortInPushModeFillsANeighbour() {
        ApiaryControllerBlockEntity apiary = TestWorld.tier1(new BlockPos(3200, 100, 0), "fluid_port");
        BlockPos port = new BlockPos(3203, 103, 3);
        List<FluidStack> received = new java.util.ArrayList<>();
        // Sink that accepts up to 3000 in total; a simulated fill returns the amount without
        // recording it, and only an executed fill is added to received.
        IFluidHandler sink = new IFluidHandler() {
            public int getTanks() { return 1; }
            public FluidStack getFluidInTank(int tank) { return FluidStack.EMPTY; }
            public int getTankCapacity(int tank) { return 3000; }
            public boolean isFluidValid(int tank, FluidStack stack) { return true; }
            public int fill(FluidStack r, FluidAction a) {
                // Room is whatever the recorded fills have not used yet, so once it reaches 0
                // every later fill returns 0.
                int room = 3000 - received.stream().mapToInt(FluidStack::getAmount).sum();
                int n = Math.min(room, r.getAmount());
                if (a.execute() && n > 0) received.add(r.copyWithAmount(n));
                return n;
            }
            public FluidStack drain(FluidStack r, FluidAction a) { return FluidStack.EMPTY; }
            public FluidStack drain(int max, FluidAction a) { return FluidStack.EMPTY; }
        };
        // The capability answers only at the glass block east of the port and returns null for
        // glass anywhere else.
        new RegisterCapabilitiesEvent().registerBlock(Capabilities.FluidHandler.BLOCK,
                (l, pos, s, be, side) -> pos.equals(port.offset(1, 0, 0)) ? sink : null, Blocks.GLASS);
        LEVEL.setBlock(port.offset(1, 0, 0), Blocks.GLASS.defaultBlockState(), 3);
        // The tank starts with 5000 honey, more than the sink can take.
        apiary.tank().add(FluidKey.of(new FluidStack(ModFluids.HONEY.get(), 1)), 5000);

        // One click switches the fluid port to push.
        LEVEL.getBlockState(port).useWithoutItem(LEVEL, player(), hit(port));
        // 25 ticks give the push enough time to fill the sink: 5000 minus the 3000 it accepted
        // leaves 2000.
        TestWorld.tick(25);
        assertEquals(3000, received.stream().mapToInt(FluidStack::getAmount).sum());
        assertTrue(received.get(0).getFluid().isSame(ModFluids.HONEY.get()));
        assertEquals(2000, apiary.tank().stored(), "only what the neighbour took leaves the tank");
    }

    /** J9: "powered" mode idles without a signal and runs with one; the comparator reads storage fullness. */
    @Test
    void redstonePortGatesTheMachineAndFeedsComparators() {
        ApiaryControllerBlockEntity apiary = TestWorld.tier1(new BlockPos(3300, 100, 0), "redstone_port");
        BlockPos port = new BlockPos(3303, 103, 3);
        // Bees are added so the machine would run if the redstone mode allowed it.
        apiary.addBees(ApiaryCommands.key(ResourceLocation.parse("productivebees:iron")), 4);
        // With no signal in this mode the status must become REDSTONE_OFF and progress stay at 0.
        apiary.setRedstoneMode(RedstoneMode.RUN_WHEN_POWERED);
        TestWorld.tick(5);
        assertEquals(ApiaryControllerBlockEntity.Status.REDSTONE_OFF, apiary.status());
        assertEquals(0, apiary.progress());

        // A redstone block right next to the port powers it, and production starts.
        LEVEL.setBlock(port.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        TestWorld.tick(5);
        assertEquals(ApiaryControllerBlockEntity.Status.RUNNING, apiary.status());
        assertTrue(apiary.progress() > 0);

        // An empty storage reads 0, and a single raw iron is already enough to lift the comparator
        // signal to 1.
        assertEquals(0, LEVEL.getBlockState(port).getAnalogOutputSignal(LEVEL, port));
        apiary.storage().add(new ItemStack(Items.RAW_IRON), 1);
        assertEquals(1, LEVEL.getBlockState(port).getAnalogOutputSignal(LEVEL, port));
    }
}

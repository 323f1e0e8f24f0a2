package com.vallevan.colossalapiary.gametest;

import com.vallevan.colossalapiary.ApiaryCommands;
import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.block.ApiaryControllerBlock;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.shell.ApiaryTier;
import com.vallevan.colossalapiary.shell.ShellLayout;

import cy.jdkdigital.productivebees.init.ModItems;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Shared scaffolding for the GameTests: build a full shell of any size with known controller /
 * bee port / item port / fluid port / redstone port slots already placed. Position-independent
 * maths via {@link ShellLayout}. GameTest-only.
 */
final class ApiaryTestKit {
    private ApiaryTestKit() {
    }

    /** The shell layout used by the tests, anchored inside the test area and facing north. */
    static ShellLayout layout(GameTestHelper helper, ApiaryTier tier) {
        int n = tier.shellSize;
        // The anchor is given relative to the test area and converted with absolutePos, so the
        // shell lands in the same place whatever the test structure's world position. For
        // shellSize 5 the anchor is relative (6,1,1).
        return new ShellLayout(helper.absolutePos(new BlockPos(n + 1, 1, 1)), Direction.NORTH, n);
    }

    /** Midpoint coordinate along every axis. */
    static int mid(ApiaryTier tier) {
        // Integer division, so shellSize 5 gives 2 (the true centre), and an even size such as 6
        // also gives 2, the lower of the two middle cells.
        return (tier.shellSize - 1) / 2;
    }

    // Slot positions (uvw) for each role at a given tier.
    static int[] controller(ApiaryTier t) { return new int[]{mid(t), mid(t), 0}; }
    static int[] beePort(ApiaryTier t) { return new int[]{0, mid(t), mid(t)}; }
    static int[] itemPort(ApiaryTier t) { return new int[]{t.shellSize - 1, mid(t), mid(t)}; }
    static int[] fluidPort(ApiaryTier t) { return new int[]{mid(t), t.shellSize - 1, mid(t)}; }
    static int[] redstonePort(ApiaryTier t) { return new int[]{mid(t), mid(t), t.shellSize - 1}; }

    /** Absolute position of a uvw slot for a tier. */
    static BlockPos at(GameTestHelper helper, ApiaryTier tier, int[] uvw) {
        return layout(helper, tier).at(uvw[0], uvw[1], uvw[2]);
    }

    /**
     * Override maps must use this exact "u,v,w" format, for example "0,2,2", or their entries are
     * never matched.
     */
    static String key(int u, int v, int w) {
        return u + "," + v + "," + w;
    }

    /** The casing material a tier builds from by default. */
    static BlockState edgeBlockFor(ApiaryTier tier) {
        // There is no default branch, so adding an ApiaryTier value fails to compile until it gets
        // a material here.
        return switch (tier) {
            case TIER_1 -> ModContent.APIARY_CASING.get().defaultBlockState();
            case TIER_2 -> ModContent.REINFORCED_APIARY_FRAME.get().defaultBlockState();
            case TIER_3 -> ModContent.COLOSSAL_APIARY_FRAME.get().defaultBlockState();
        };
    }

    /**
     * Build a full shell of {@code tier} in the test area: shell casings, edges (in
     * {@code edgeBlock}, or the tier default), and the five slots (controller, bee port, item port,
     * fluid port, redstone port). {@code overrides} replaces individual shell blocks by
     * {@link #key(int,int,int) u,v,w}; an override mapped to null leaves that spot untouched.
     */
    static void build(GameTestHelper helper, ApiaryTier tier, @Nullable BlockState edgeBlock,
            Map<String, BlockState> overrides) {
        ServerLevel level = helper.getLevel();
        ShellLayout layout = layout(helper, tier);
        BlockState edge = edgeBlock != null ? edgeBlock : edgeBlockFor(tier);
        int n = tier.shellSize;
        for (int w = 0; w < n; w++) {
            for (int v = 0; v < n; v++) {
                for (int u = 0; u < n; u++) {
                    // The loops visit the whole n³ cube, and interior positions are skipped here.
                    if (!layout.isShell(u, v, w)) continue;
                    // A position with an extremes count of 2 or more gets the edge block. Anything
                    // lower gets plain casing.
                    BlockState s = layout.extremes(u, v, w) >= 2 ? edge : ModContent.APIARY_CASING.get().defaultBlockState();
                    // The controller faces NORTH to match the direction the layout is built with.
                    if (is(u, v, w, controller(tier))) s = ModContent.APIARY_CONTROLLER.get().defaultBlockState()
                            .setValue(ApiaryControllerBlock.FACING, Direction.NORTH);
                    else if (is(u, v, w, beePort(tier))) s = ModContent.BEE_PORT.get().defaultBlockState();
                    else if (is(u, v, w, itemPort(tier))) s = ModContent.ITEM_PORT.get().defaultBlockState();
                    else if (is(u, v, w, fluidPort(tier))) s = ModContent.FLUID_PORT.get().defaultBlockState();
                    else if (is(u, v, w, redstonePort(tier))) s = ModContent.REDSTONE_PORT.get().defaultBlockState();
                    String k = key(u, v, w);
                    // Overrides are applied last, so they also replace slot blocks. containsKey
                    // separates "mapped to null" (leave untouched) from "absent". Map.of rejects
                    // null values, so callers need a HashMap for that case.
                    if (overrides.containsKey(k)) s = overrides.get(k);
                    // UPDATE_ALL both notifies neighbours and sends the change to clients.
                    if (s != null) level.setBlock(layout.at(u, v, w), s, Block.UPDATE_ALL);
                }
            }
        }
    }

    /** Build a plain shell — no overrides. */
    static void build(GameTestHelper helper, ApiaryTier tier) {
        build(helper, tier, null, Map.of());
    }

    private static boolean is(int u, int v, int w, int[] p) {
        return u == p[0] && v == p[1] && w == p[2];
    }

    // ---- BE / bee / inventory helpers --------------------------------------------------------

    static ApiaryControllerBlockEntity apiary(GameTestHelper helper, ApiaryTier tier) {
        // The cast throws if another block entity sits in the controller slot. It yields null if
        // there is none.
        return (ApiaryControllerBlockEntity) helper.getLevel().getBlockEntity(at(helper, tier, controller(tier)));
    }

    static final ResourceLocation CONFIGURABLE =
            ResourceLocation.parse("productivebees:configurable_bee");

    /** A bee of the given productivebees type with all-plain genes, round-tripped through a cage. */
    static BeeKey bee(GameTestHelper helper, String pbType) {
        // Passing the key through a cage makes the returned key exactly what readCage produces,
        // which is the form the mod itself sees.
        BeeKey key = new BeeKey(CONFIGURABLE, ResourceLocation.parse(pbType), ApiaryCommands.PLAIN_GENES);
        return PbBridge.readCage(helper.getLevel(),
                PbBridge.makeCage(helper.getLevel(), key, ModItems.STURDY_BEE_CAGE.get()));
    }

    /** A bee cage of the given PB type; {@code sturdy} picks the sturdy cage. */
    static ItemStack cage(GameTestHelper helper, String pbType, boolean sturdy) {
        Item cageItem = sturdy ? ModItems.STURDY_BEE_CAGE.get() : ModItems.BEE_CAGE.get();
        return PbBridge.makeCage(helper.getLevel(), bee(helper, pbType), cageItem);
    }

    /** A copy of a bee key with one gene overridden. */
    static BeeKey withGene(BeeKey base, String slot, String value) {
        // The genes are copied into a new TreeMap, so the base key is never changed and the genes
        // stay sorted by slot name.
        Map<String, String> genes = new TreeMap<>(base.genes());
        genes.put(slot, value);
        return new BeeKey(base.entity(), base.type(), genes);
    }

    /** Total count of an item across the controller's storage. */
    static long stored(ApiaryControllerBlockEntity a, Item item) {
        // The total is a long, so summing many full slots cannot overflow an int.
        long n = 0;
        for (int i = 0; i < a.storage().getSlots(); i++) {
            ItemStack s = a.storage().getStackInSlot(i);
            if (s.is(item)) n += s.getCount();
        }
        return n;
    }

    /** The {@link TranslatableContents} key of a component, or "" if not translatable. */
    static String keyOf(@Nullable Component c) {
        // Returns "" both for a null component and for a component that is not translatable.
        return c != null && c.getContents() instanceof TranslatableContents t ? t.getKey() : "";
    }
}

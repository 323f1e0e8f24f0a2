/*
 * Game tests for the apiary shell check. Each test builds a shell through ApiaryTestKit or through
 * server commands, sometimes with chosen blocks swapped in, and then checks the controller block
 * entity. assertForms and assertError hold the shared checks and poll until they pass. The
 * lifecycle tests instead run steps at fixed tick delays, changing the world between them, and
 * call succeed themselves.
 */
package com.vallevan.colossalapiary.gametest;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.block.ApiaryControllerBlock;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.block.PortBlockEntity;
import com.vallevan.colossalapiary.shell.ApiaryTier;
import com.vallevan.colossalapiary.shell.ShellCheck;
import com.vallevan.colossalapiary.shell.ShellLayout;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Colossal Apiary shell behaviour. One template ({@value #BOX}) and
 * {@link ApiaryTestKit} do all the building.
 *
 * <p>Naming: {@code forms*} means a valid build assembles. The error tests
 * break exactly one thing, and the controller must report that.</p>
 */
@GameTestHolder("colossalapiary")
@PrefixGameTestTemplate(false)
public class ShellGameTests {

    /**
     * Annotation values must be compile-time constants, so Templates.EMPTY16 has to be a constant
     * expression for template = BOX to compile.
     */
    private static final String BOX  = Templates.EMPTY16;
    /**
     * Namespace prefix joined onto block ids in the QUICK_BUILD command strings.
     */
    private static final String M    = "colossalapiary:";

    /**
     * Builds the tier's default shell, then succeedWhen reruns the lambda each tick until every
     * assertion passes or the test times out. It checks the formed flag, tier, four linked ports,
     * the FORMED block state, the bee port's link back to this controller and the tier's bee
     * limit.
     */
    private static void assertForms(GameTestHelper h, ApiaryTier tier) {
        ApiaryTestKit.build(h, tier);
        h.succeedWhen(() -> {
            ApiaryControllerBlockEntity apiary = ApiaryTestKit.apiary(h, tier);
            h.assertTrue(apiary.isFormed(), "tier " + tier.roman()
                    + " should form, error: " + apiary.lastError());
            h.assertTrue(apiary.tier() == tier,
                    "tier " + tier.roman() + " expected, got " + apiary.tier().roman());
            h.assertTrue(apiary.ports().size() == 4, "4 ports linked, got " + apiary.ports().size());
            h.assertTrue(apiary.getBlockState().getValue(ApiaryControllerBlock.FORMED), "FORMED block state");
            // The cast relies on the kit having placed a port block entity at the bee port offset.
            PortBlockEntity port = (PortBlockEntity)
                    h.getLevel().getBlockEntity(ApiaryTestKit.at(h, tier, ApiaryTestKit.beePort(tier)));
            h.assertTrue(apiary.getBlockPos().equals(port.controllerPos()), "bee port knows its controller");
            h.assertTrue(apiary.tier().maxBees() == tier.defaultMaxBees,
                    "max bees " + tier.defaultMaxBees);
        });
    }

    /**
     * Does not build anything, so the caller must build the broken shell first. It checks that
     * isFormed and a fresh explain() agree, that the error key matches and that a culprit position
     * is reported.
     */
    private static void assertError(GameTestHelper h, ApiaryTier tier, String key) {
        h.succeedWhen(() -> {
            ApiaryControllerBlockEntity apiary = ApiaryTestKit.apiary(h, tier);
            h.assertFalse(apiary.isFormed(), "should not form");
            ShellCheck.Result result = apiary.explain();
            h.assertFalse(result.formed(), "explain says not formed");
            // Errors are compared through keyOf as plain key strings with equals, so the key text
            // must match exactly.
            h.assertTrue(ApiaryTestKit.keyOf(result.error()).equals(key),
                    "expected " + key + ", got " + ApiaryTestKit.keyOf(result.error()));
            h.assertTrue(result.badPos() != null, "points at a block");
        });
    }

    // ---- Forming ------------------------------------------------------- //

    @GameTest(template = BOX)
    public static void formsTier1(GameTestHelper h) { assertForms(h, ApiaryTier.TIER_1); }

    /**
     * Tier II and III reuse the same 16-wide template as Tier I, so the largest shell must fit
     * inside it.
     */
    @GameTest(template = BOX)
    public static void formsTier2(GameTestHelper h) { assertForms(h, ApiaryTier.TIER_2); }

    @GameTest(template = BOX)
    public static void formsTier3(GameTestHelper h) { assertForms(h, ApiaryTier.TIER_3); }

    /** Frame blocks on Tier I edges still form. */
    @GameTest(template = BOX)
    public static void tier1AcceptsFrameEdges(GameTestHelper h) {
        ApiaryTier tier = ApiaryTier.TIER_1;
        ApiaryTestKit.build(h, tier,
                ModContent.COLOSSAL_APIARY_FRAME.get().defaultBlockState(), Map.of());
        h.succeedWhen(() -> h.assertTrue(ApiaryTestKit.apiary(h, tier).isFormed(),
                "frames are fine on Tier I edges"));
    }

    /**
     * The controller off dead centre: facing north next to a corner, with
     * casing in the usual controller spot.
     */
    @GameTest(template = BOX)
    public static void offCentreControllerFormsTier3(GameTestHelper h) {
        ApiaryTier tier = ApiaryTier.TIER_3;
        // The map is mutable because both entries are computed before the build.
        Map<String, BlockState> overrides = new HashMap<>();
        // The controller's usual offset is filled with casing so that the face stays complete once
        // the controller moves.
        int[] controllerOffset = ApiaryTestKit.controller(tier);
        overrides.put(ApiaryTestKit.key(controllerOffset[0], controllerOffset[1], controllerOffset[2]),
                ModContent.APIARY_CASING.get().defaultBlockState());
        // Offset (1, 1, 0) is the spot next to a corner named in the doc comment, with the
        // controller facing north.
        overrides.put(ApiaryTestKit.key(1, 1, 0),
                ModContent.APIARY_CONTROLLER.get().defaultBlockState()
                        .setValue(ApiaryControllerBlock.FACING, Direction.NORTH));
        ApiaryTestKit.build(h, tier, null, overrides);
        h.succeedWhen(() -> {
            // ApiaryTestKit.apiary looks at the usual controller offset, which now holds casing,
            // so the block entity is fetched at the moved position instead.
            ApiaryControllerBlockEntity apiary =
                    (ApiaryControllerBlockEntity) h.getLevel()
                            .getBlockEntity(ApiaryTestKit.layout(h, tier).at(1, 1, 0));
            h.assertTrue(apiary.isFormed(), "controller next to the corner still forms: " + apiary.lastError());
            h.assertTrue(apiary.tier() == tier, "tier III");
        });
    }

    // ---- The edge rules ------------------------------------------------ //

    @GameTest(template = BOX)
    public static void tier2NeedsReinforcedEdges(GameTestHelper h) {
        ApiaryTestKit.build(h, ApiaryTier.TIER_2,
                ModContent.APIARY_CASING.get().defaultBlockState(), Map.of());
        assertError(h, ApiaryTier.TIER_2, "message.colossalapiary.edge_needs_frame.1");
    }

    @GameTest(template = BOX)
    public static void tier3NeedsColossalEdges(GameTestHelper h) {
        ApiaryTestKit.build(h, ApiaryTier.TIER_3,
                ModContent.REINFORCED_APIARY_FRAME.get().defaultBlockState(), Map.of());
        assertError(h, ApiaryTier.TIER_3, "message.colossalapiary.edge_needs_frame.2");
    }

    /** One weak edge among good ones is still a failed check, and it points at it. */
    @GameTest(template = BOX)
    public static void oneWeakEdgeIsReported(GameTestHelper h) {
        ApiaryTier tier = ApiaryTier.TIER_3;
        // A Tier III shell with one edge offset, (0, 4, 10), downgraded to the reinforced frame
        // that a lower tier accepts.
        ApiaryTestKit.build(h, tier, null, Map.of(
                ApiaryTestKit.key(0, 4, 10),
                ModContent.REINFORCED_APIARY_FRAME.get().defaultBlockState()));
        h.succeedWhen(() -> {
            ShellCheck.Result result = ApiaryTestKit.apiary(h, tier).explain();
            h.assertTrue(ApiaryTestKit.keyOf(result.error()).equals("message.colossalapiary.edge_needs_frame.2"),
                    "edge error, got " + ApiaryTestKit.keyOf(result.error()));
            // Compares against the absolute position of the overridden offset, so a report that
            // named some other bad block would fail.
            h.assertTrue(ApiaryTestKit.layout(h, tier).at(0, 4, 10).equals(result.badPos()),
                    "points at the weak edge");
        });
    }

    // ---- Shape errors -------------------------------------------------- //

    @GameTest(template = BOX)
    public static void insideMustBeEmpty(GameTestHelper h) {
        ApiaryTier tier = ApiaryTier.TIER_1;
        ApiaryTestKit.build(h, tier);
        // UPDATE_ALL updates neighbours and sends the change to clients, as a player placement would.
        h.getLevel().setBlock(ApiaryTestKit.layout(h, tier).at(3, 3, 3), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // The stone goes in right after building and before any tick, so the controller never
        // forms and assertError polls for the inside_not_empty key.
        assertError(h, tier, "message.colossalapiary.inside_not_empty");
    }

    @GameTest(template = BOX)
    public static void portOnEdgeIsAnError(GameTestHelper h) {
        ApiaryTier tier = ApiaryTier.TIER_1;
        // Offset (0, 3, 0) is on an edge, so the item port there must produce port_on_edge rather
        // than form.
        ApiaryTestKit.build(h, tier, null, Map.of(
                ApiaryTestKit.key(0, 3, 0), ModContent.ITEM_PORT.get().defaultBlockState()));
        assertError(h, tier, "message.colossalapiary.port_on_edge");
    }

    @GameTest(template = BOX)
    public static void missingCasingIsAnError(GameTestHelper h) {
        ApiaryTier tier = ApiaryTier.TIER_2;
        // Map.of throws NullPointerException on null values, so a HashMap is needed. The null
        // entry leaves offset (2, 0, 5) without casing, which is what the missing_casing error
        // expects.
        Map<String, BlockState> overrides = new HashMap<>();
        overrides.put(ApiaryTestKit.key(2, 0, 5), null);
        ApiaryTestKit.build(h, tier, null, overrides);
        assertError(h, tier, "message.colossalapiary.missing_casing");
    }

    @GameTest(template = BOX)
    public static void secondControllerIsAnError(GameTestHelper h) {
        ApiaryTier tier = ApiaryTier.TIER_1;
        ApiaryTestKit.build(h, tier, null, Map.of(
                ApiaryTestKit.key(3, 6, 3), ModContent.APIARY_CONTROLLER.get().defaultBlockState()));
        assertError(h, tier, "message.colossalapiary.extra_controller");
    }

    // ---- Quick-build commands ------------------------------------------ //
    //
    // The quick-build commands, one row per tier: a hollow fill, for tiers
    // II and III casing fills that leave only the edges as frame, then a
    // controller and four ports.

    static final String[][] QUICK_BUILD = {
        { "fill ~-3 ~ ~-2 ~3 ~6 ~-8 " + M + "apiary_casing hollow",
          "setblock ~ ~3 ~-2 " + M + "apiary_controller[facing=south]",
          "setblock ~-3 ~3 ~-5 " + M + "bee_port",
          "setblock ~3 ~3 ~-5 " + M + "item_port",
          "setblock ~ ~6 ~-5 " + M + "fluid_port",
          "setblock ~ ~3 ~-8 " + M + "redstone_port" },
        { "fill ~-4 ~ ~-2 ~4 ~8 ~-10 " + M + "reinforced_apiary_frame hollow",
          "fill ~-3 ~1 ~-2 ~3 ~7 ~-10 " + M + "apiary_casing replace " + M + "reinforced_apiary_frame",
          "fill ~-4 ~1 ~-3 ~4 ~7 ~-9 " + M + "apiary_casing replace " + M + "reinforced_apiary_frame",
          "fill ~-3 ~ ~-3 ~3 ~8 ~-9 " + M + "apiary_casing replace " + M + "reinforced_apiary_frame",
          "setblock ~ ~4 ~-2 " + M + "apiary_controller[facing=south]",
          "setblock ~-4 ~4 ~-6 " + M + "bee_port",
          "setblock ~4 ~4 ~-6 " + M + "item_port",
          "setblock ~ ~8 ~-6 " + M + "fluid_port",
          "setblock ~ ~4 ~-10 " + M + "redstone_port" },
        { "fill ~-5 ~ ~-2 ~5 ~10 ~-12 " + M + "colossal_apiary_frame hollow",
          "fill ~-4 ~1 ~-2 ~4 ~9 ~-12 " + M + "apiary_casing replace " + M + "colossal_apiary_frame",
          "fill ~-5 ~1 ~-3 ~5 ~9 ~-11 " + M + "apiary_casing replace " + M + "colossal_apiary_frame",
          "fill ~-4 ~ ~-3 ~4 ~10 ~-11 " + M + "apiary_casing replace " + M + "colossal_apiary_frame",
          "setblock ~ ~5 ~-2 " + M + "apiary_controller[facing=south]",
          "setblock ~-5 ~5 ~-7 " + M + "bee_port",
          "setblock ~5 ~5 ~-7 " + M + "item_port",
          "setblock ~ ~10 ~-7 " + M + "fluid_port",
          "setblock ~ ~5 ~-12 " + M + "redstone_port" }
    };

    /** Runs the quick-build commands from a player spot and returns where the controller went. */
    static BlockPos quickBuild(GameTestHelper h, ApiaryTier tier) {
        // The commands resolve ~ against this spot. For Tier I, relative (8, 1, 14) puts the fill
        // at x 5 to 11, y 1 to 7 and z 6 to 12. Tier III reaches x 3 to 13, y 1 to 11 and z 2 to
        // 12, which still fits the 16 template.
        BlockPos player = h.absolutePos(new BlockPos(8, 1, 14));
        // Permission level 4 allows fill and setblock, and output is suppressed. The bottom centre
        // of the block makes ~ resolve to that block's own coordinates.
        CommandSourceStack source = h.getLevel().getServer().createCommandSourceStack()
                .withLevel(h.getLevel())
                .withPosition(Vec3.atBottomCenterOf(player))
                .withPermission(4)
                .withSuppressedOutput();
        // Rows are picked by enum ordinal, so TIER_1 to TIER_3 must stay declared in the same
        // order as the QUICK_BUILD rows.
        for (String command : QUICK_BUILD[tier.ordinal()]) {
            // The result of each command is ignored, so a command that fails only shows up later
            // as a failed formed assertion.
            h.getLevel().getServer().getCommands().performPrefixedCommand(source, command);
        }
        // The controller setblock rows use y offsets 3, 4 and 5 at z -2, so mid must give those
        // same numbers for the returned position to land on the controller.
        return player.offset(0, ApiaryTestKit.mid(tier), -2);
    }

    private static void assertQuickBuildForms(GameTestHelper h, ApiaryTier tier) {
        BlockPos controller = quickBuild(h, tier);
        h.succeedWhen(() -> {
            // Checked with instanceof before the cast, so a wrong position gives a readable
            // assertion failure instead of a ClassCastException.
            h.assertTrue(h.getLevel().getBlockEntity(controller) instanceof ApiaryControllerBlockEntity,
                    "controller where expected");
            ApiaryControllerBlockEntity apiary =
                    (ApiaryControllerBlockEntity) h.getLevel().getBlockEntity(controller);
            h.assertTrue(apiary.isFormed(),
                    "quick-build commands build a formed Tier " + tier.roman() + ": " + apiary.lastError());
            h.assertTrue(apiary.tier() == tier, "tier " + tier.roman());
            h.assertTrue(apiary.ports().size() == 4, "4 ports, got " + apiary.ports().size());
        });
    }

    @GameTest(template = BOX)
    public static void quickBuildCommandsTier1(GameTestHelper h) {
        assertQuickBuildForms(h, ApiaryTier.TIER_1);
    }

    @GameTest(template = BOX)
    public static void quickBuildCommandsTier2(GameTestHelper h) {
        assertQuickBuildForms(h, ApiaryTier.TIER_2);
    }

    @GameTest(template = BOX)
    public static void quickBuildCommandsTier3(GameTestHelper h) {
        assertQuickBuildForms(h, ApiaryTier.TIER_3);
    }

    // ---- Lifecycle ----------------------------------------------------- //

    @GameTest(template = BOX)
    public static void breakingACasingUnformsAndRebuildingReforms(GameTestHelper h) {
        // Tier II is used so that the broken casing sits in a face of a shell with frame edges.
        ApiaryTier tier = ApiaryTier.TIER_2;
        ApiaryTestKit.build(h, tier);
        ShellLayout layout = ApiaryTestKit.layout(h, tier);
        // Offset (3, 0, 3) is in the bottom face, away from the edges and the ports.
        BlockPos casing = layout.at(3, 0, 3);

        // The steps at ticks 3, 6 and 9 each leave a few ticks for the controller to react to the
        // previous world change.
        h.runAfterDelay(3L, () -> {
            h.assertTrue(ApiaryTestKit.apiary(h, tier).isFormed(), "formed first");
            // destroyBlock goes through the normal break path with drops, unlike a bare setBlock
            // to air.
            h.getLevel().destroyBlock(casing, true);
        });
        h.runAfterDelay(6L, () -> {
            ApiaryControllerBlockEntity apiary = ApiaryTestKit.apiary(h, tier);
            h.assertFalse(apiary.isFormed(), "unformed after a casing broke");
            h.assertFalse(apiary.getBlockState().getValue(ApiaryControllerBlock.FORMED), "FORMED state cleared");
            PortBlockEntity port = (PortBlockEntity)
                    h.getLevel().getBlockEntity(ApiaryTestKit.at(h, tier, ApiaryTestKit.itemPort(tier)));
            // Unforming must also clear each port's link, and a null controllerPos means the item
            // port is unlinked.
            h.assertTrue(port.controllerPos() == null, "ports unlinked");
            // UPDATE_ALL notifies neighbours, which is what lets the shell notice the casing has
            // come back.
            h.getLevel().setBlock(casing, ModContent.APIARY_CASING.get().defaultBlockState(), Block.UPDATE_ALL);
        });
        h.runAfterDelay(9L, () -> {
            h.assertTrue(ApiaryTestKit.apiary(h, tier).isFormed(), "re-formed after the casing went back");
            // runAfterDelay does not end the test on its own, so the final step calls succeed
            // after its assertion.
            h.succeed();
        });
    }

    /** A block placed inside the shell unforms it. */
    @GameTest(template = BOX)
    public static void blockPlacedInsideUnforms(GameTestHelper h) {
        ApiaryTier tier = ApiaryTier.TIER_1;
        ApiaryTestKit.build(h, tier);
        // With Tier I's interior at offsets 1 to 5, (2, 1, 4) is an empty block just above the
        // floor.
        BlockPos inside = ApiaryTestKit.layout(h, tier).at(2, 1, 4);

        h.runAfterDelay(3L, () -> {
            h.assertTrue(ApiaryTestKit.apiary(h, tier).isFormed(), "formed first");
            h.getLevel().setBlock(inside, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            // setBlock fires no place event, so post one by hand
            NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(
                    BlockSnapshot.create(h.getLevel().dimension(), h.getLevel(), inside),
                    Blocks.AIR.defaultBlockState(), null));
        });
        // By tick 6 the posted event should have unformed the controller, and lastError must carry
        // the inside_not_empty key.
        h.runAfterDelay(6L, () -> {
            ApiaryControllerBlockEntity apiary = ApiaryTestKit.apiary(h, tier);
            h.assertFalse(apiary.isFormed(), "unformed with a block inside");
            h.assertTrue(ApiaryTestKit.keyOf(apiary.lastError()).equals("message.colossalapiary.inside_not_empty"),
                    "says why");
            h.succeed();
        });
    }

}

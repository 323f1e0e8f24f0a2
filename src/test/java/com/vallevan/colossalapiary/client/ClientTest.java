package com.vallevan.colossalapiary.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.RecordingVertexConsumer;
import com.vallevan.colossalapiary.ApiaryCommands;
import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.TestWorld;
import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.config.ClientConfig;
import com.vallevan.colossalapiary.config.CommonConfig;
import com.vallevan.colossalapiary.item.UpgradeItem;
import com.vallevan.colossalapiary.menu.ControllerMenu;
import com.vallevan.colossalapiary.shell.RedstoneMode;
import cy.jdkdigital.productivebees.init.ModItems;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The controller screen, the cosmetic bees and the upgrade tooltips on the stand-in client. */
class ClientTest {
    /**
     * Top-left corner of a 356 by 236 panel centred in the GUI; click() adds these offsets to
     * panel coordinates.
     */
    static final int LEFT = (Minecraft.GUI_WIDTH - 356) / 2, TOP = (Minecraft.GUI_HEIGHT - 236) / 2;

    /**
     * Runs once before any case, so Minecraft.getInstance() and the client level exist when they
     * are used.
     */
    @BeforeAll
    static void boot() { GameTestServer.load(Dist.CLIENT); }

    /** A Tier I apiary holding {@code bees} iron bees. */
    static ApiaryControllerBlockEntity apiary(int x, int bees) {
        ApiaryControllerBlockEntity a = TestWorld.tier1(new BlockPos(x, 100, 0), "item_port");
        // The formation error becomes the assertion message, so a broken shell shows why it
        // failed.
        assertTrue(a.isFormed(), () -> "formed: " + a.lastError());
        ServerLevel level = TestWorld.level();
        // Built by hand and then passed through a cage and back, so the key stored is in the same
        // form a real cage yields.
        BeeKey iron = new BeeKey(ResourceLocation.parse("productivebees:configurable_bee"),
                ResourceLocation.parse("productivebees:iron"), ApiaryCommands.PLAIN_GENES);
        // With 0 bees the apiary is left empty, as the upgrade case needs.
        if (bees > 0) a.addBees(PbBridge.readCage(level, PbBridge.makeCage(level, iron, ModItems.STURDY_BEE_CAGE.get())), bees);
        TestWorld.tick(1);
        return a;
    }

    /** A joined player in front of the block who right-clicks it with an empty hand. */
    static ServerPlayer rightClick(BlockPos pos) {
        ServerLevel level = TestWorld.level();
        ServerPlayer p = new ServerPlayer(TestWorld.server(), level, new GameProfile(UUID.randomUUID(), "tester"));
        TestWorld.server().getPlayerList().placeNewPlayer(p);
        // Stands 1.5 blocks north of the block centre, in front of a controller that faces north.
        p.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() - 1.5, 0, 0);
        // Clears any open screen so the assertions after the click see only what this click
        // opened.
        Minecraft.getInstance().setScreen(null);
        level.getBlockState(pos).useWithoutItem(level, p, new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));
        return p;
    }

    static int count(ServerPlayer p, Predicate<ItemStack> what) {
        // Sums only the main inventory list, so the stack carried on the cursor is not counted.
        return p.getInventory().items.stream().filter(what).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Button 0 is the left mouse button.
     */
    static void click(int guiX, int guiY) { Minecraft.getInstance().screen.mouseClicked(LEFT + guiX, TOP + guiY, 0); }

    /** J10: an unformed controller explains itself; a formed one opens, draws its labels and bee row, and its redstone button reaches the server. */
    @Test
    void screenOpensRendersAndCyclesRedstone() throws Exception {
        // A lone controller with no shell around it, so it cannot form.
        BlockPos lone = new BlockPos(3000, 100, 60);
        TestWorld.command(lone, "setblock ~ ~ ~ colossalapiary:apiary_controller[facing=north]");
        TestWorld.tick(2);
        ServerPlayer stranger = rightClick(lone);
        // An unformed controller opens no screen.
        assertNull(Minecraft.getInstance().screen);
        // explain() rechecks and returns the same error, and the player must have received exactly
        // that one message.
        var error = ((ApiaryControllerBlockEntity) TestWorld.level().getBlockEntity(lone)).explain().error();
        assertEquals(List.of(TestWorld.key(error)), stranger.receivedMessages.stream().map(TestWorld::key).toList());

        ApiaryControllerBlockEntity a = apiary(3000, 5);
        rightClick(a.getBlockPos());
        ControllerScreen screen = assertInstanceOf(ControllerScreen.class, Minecraft.getInstance().screen);
        // This GuiGraphics records drawn text and an image; the image is written under target for
        // inspection.
        GuiGraphics g = new GuiGraphics(3);
        screen.render(g, LEFT + 300, TOP + 5, 0);
        new File("target").mkdirs();
        ImageIO.write(g.image(), "png", new File("target/controller-screen.png"));
        List<String> text = g.drawnText.stream().map(GuiGraphics.DrawnText::text).toList();
        String status = Component.translatable(a.status().key()).getString();
        // The header combines tier and translated status, for example Tier I - followed by the
        // status text.
        assertTrue(text.contains("Tier I - " + status), () -> text.toString());
        assertTrue(text.stream().anyMatch(s -> s.startsWith("Bees: 5 / ")), () -> text.toString());
        // The first sorted bee row must name the iron bee and show its count x5.
        assertTrue(text.contains(PbBridge.beeName(a.bees().sorted().get(0).getKey()).getString()) && text.contains("x5"), () -> text.toString());

        // Panel position (40, 220) is the redstone button; one click has to reach the server
        // entity as RUN_WHEN_POWERED.
        click(40, 220);
        assertEquals(RedstoneMode.RUN_WHEN_POWERED, a.redstoneMode());
    }

    /** J10: clicking a bee row fills one held empty cage, sneaking as many as are held. */
    @Test
    void beeRowFillsHeldCages() {
        ApiaryControllerBlockEntity a = apiary(3100, 5);
        ServerPlayer p = rightClick(a.getBlockPos());
        // Three empty cages are carried on the cursor.
        p.containerMenu.setCarried(new ItemStack(ModItems.BEE_CAGE.get(), 3));
        // A plain click on the first bee row fills one cage: bees go from 5 to 4 and the carried
        // stack from 3 to 2.
        click(20, 55);
        assertEquals(4, a.bees().total());
        assertEquals(2, p.containerMenu.getCarried().getCount());
        // Sneaking fills every carried cage: bees go from 4 to 2, the cursor empties, and all 3
        // filled cages end up in the inventory.
        p.setShiftKeyDown(true);
        click(20, 55);
        assertEquals(2, a.bees().total());
        assertTrue(p.containerMenu.getCarried().isEmpty());
        assertEquals(3, count(p, PbBridge::isFilledCage));
    }

    /** J10: sneak-clicking upgrades swaps in only a higher level; the incinerator slot follows the config. */
    @Test
    void upgradeSwapAndIncineratorSlot() {
        ApiaryControllerBlockEntity a = apiary(3200, 0);
        // Slot 0 starts with a level 2 yield upgrade so a higher and a lower level can be tried
        // against it.
        a.upgrades().setStackInSlot(0, new ItemStack(ModContent.YIELD_UPGRADE_2.get()));
        ServerPlayer p = rightClick(a.getBlockPos());
        p.getInventory().setItem(0, new ItemStack(ModContent.YIELD_UPGRADE_4.get()));
        p.getInventory().setItem(1, new ItemStack(ModContent.YIELD_UPGRADE_1.get()));
        p.getInventory().setItem(2, new ItemStack(ModContent.BYPRODUCT_INCINERATOR.get()));
        p.setShiftKeyDown(true);
        // The player inventory grid starts at panel (185, 214) with 18-pixel slots; +8 aims at the
        // centre of the first slot.
        click(185 + 8, 214 + 8);
        assertTrue(a.upgrades().getStackInSlot(0).is(ModContent.YIELD_UPGRADE_4.get()));
        // The replaced level 2 upgrade goes back to the player.
        assertEquals(1, count(p, s -> s.is(ModContent.YIELD_UPGRADE_2.get())));
        click(185 + 18 + 8, 214 + 8);
        // Level 1 is lower than the installed level 4, so the sneak-click leaves both where they
        // were.
        assertTrue(a.upgrades().getStackInSlot(0).is(ModContent.YIELD_UPGRADE_4.get()));
        assertTrue(p.getInventory().getItem(1).is(ModContent.YIELD_UPGRADE_1.get()));

        ControllerMenu client = (ControllerMenu) Minecraft.getInstance().player.containerMenu;
        assertTrue(client.slots.get(client.incineratorSlot).isActive());
        // With the incinerator disabled in the config, a sneak-click must not move it in and its
        // menu slot must turn inactive.
        CommonConfig.INSTANCE.incineratorEnabled.set(false);
        try {
            click(185 + 36 + 8, 214 + 8);
            assertTrue(p.getInventory().getItem(2).is(ModContent.BYPRODUCT_INCINERATOR.get()));
            assertTrue(a.incineratorSlot().getStackInSlot(0).isEmpty());
            assertFalse(client.slots.get(client.incineratorSlot).isActive());
        } finally {
            CommonConfig.INSTANCE.incineratorEnabled.set(true);
        }
    }

    /** J18: the renderer draws min(maxCosmeticBees, bees) bees inside the hive, none when switched off. */
    @Test
    void cosmeticBeesStayInsideAndFollowTheConfig() {
        ApiaryControllerBlockEntity a = apiary(3300, 5);
        BlockPos pos = a.getBlockPos();
        // The hive's interior box in block coordinates; every bee vertex must fall within it.
        BoundingBox in = a.layout().insideBox();
        Minecraft mc = Minecraft.getInstance();
        try {
            for (int max : new int[]{32, 2}) {
                ClientConfig.INSTANCE.maxCosmeticBees.set(max);
                RecordingVertexConsumer rec = new RecordingVertexConsumer();
                mc.getBlockEntityRenderDispatcher().render(mc.level.getBlockEntity(pos), 0F, new PoseStack(), type -> rec);
                // Each bee takes 216 vertices: 5 bees with a limit of 32 give 1080, and a limit of
                // 2 gives 432.
                assertEquals(216 * Math.min(max, 5), rec.vertices.size());
                for (RecordingVertexConsumer.Vertex v : rec.vertices) {
                    // Vertices are relative to the controller, so the block position is added; the
                    // +1 on the maxima is there because the box maxima are inclusive block
                    // coordinates.
                    double x = pos.getX() + v.x, y = pos.getY() + v.y, z = pos.getZ() + v.z;
                    assertTrue(x > in.minX() && x < in.maxX() + 1 && y > in.minY() && y < in.maxY() + 1
                            && z > in.minZ() && z < in.maxZ() + 1, () -> x + " " + y + " " + z);
                }
            }
            // With cosmetic bees switched off, nothing at all is drawn.
            ClientConfig.INSTANCE.cosmeticBees.set(false);
            RecordingVertexConsumer rec = new RecordingVertexConsumer();
            mc.getBlockEntityRenderDispatcher().render(mc.level.getBlockEntity(pos), 0F, new PoseStack(), type -> rec);
            assertEquals(0, rec.vertices.size());
        } finally {
            // Both client settings go back to their defaults even if an assertion failed.
            ClientConfig.INSTANCE.cosmeticBees.set(true);
            ClientConfig.INSTANCE.maxCosmeticBees.set(32);
        }
    }

    static List<String> describe(Item item) {
        List<Component> out = new ArrayList<>();
        // Collects the tooltip lines as plain strings for comparison.
        UpgradeItem.describe(new ItemStack(item), out);
        return out.stream().map(Component::getString).toList();
    }

    /** J11: upgrade tooltips carry the data map and config ladder numbers, and the incinerator says when it is disabled. */
    @Test
    void upgradeTooltips() {
        // A yield upgrade shows its multiplier from the data map, a speed upgrade its cycle
        // length, and both note the one-per-type rule.
        assertEquals(List.of("Yield x8", "One per type"), describe(ModContent.YIELD_UPGRADE_3.get()));
        assertEquals(List.of("Cycle of 60 s", "One per type"), describe(ModContent.SPEED_UPGRADE_2.get()));
        assertEquals(List.of("Voids byproducts", "Has its own slot"), describe(ModContent.BYPRODUCT_INCINERATOR.get()));
        CommonConfig.INSTANCE.incineratorEnabled.set(false);
        try {
            // Disabling the incinerator inserts the disabled notice between its two usual lines.
            assertEquals(List.of("Voids byproducts", "Disabled in the config", "Has its own slot"),
                    describe(ModContent.BYPRODUCT_INCINERATOR.get()));
        } finally {
            CommonConfig.INSTANCE.incineratorEnabled.set(true);
        }
    }
}

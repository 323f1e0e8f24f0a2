package com.vallevan.colossalapiary;

import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** The booted stand-in host shared by the tests, and a few steps they all take. */
public final class TestWorld {
    private TestWorld() {}

    public static GameTestServer server() {
        return GameTestServer.load();
    }

    public static ServerLevel level() {
        return server().overworld();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server().tickServer(() -> true);
    }

    /** Runs a command as an operator standing at {@code at}. */
    public static void command(BlockPos at, String command) {
        server().getCommands().performPrefixedCommand(server().createCommandSourceStack()
                .withPosition(Vec3.atBottomCenterOf(at)).withPermission(4).withSuppressedOutput(), command);
    }

    /**
     * A Tier I shell (7 wide) of plain casing whose front face lies at {@code front.z}, with the
     * controller facing north in its middle and the given port on the right-hand face; returns
     * the controller.
     */
    public static ApiaryControllerBlockEntity tier1(BlockPos front, String port) {
        command(front, "fill ~-3 ~ ~ ~3 ~6 ~6 colossalapiary:apiary_casing hollow");
        command(front, "setblock ~3 ~3 ~3 colossalapiary:" + port);
        command(front, "setblock ~ ~3 ~ colossalapiary:apiary_controller[facing=north]");
        tick(3);
        return (ApiaryControllerBlockEntity) level().getBlockEntity(front.offset(0, 3, 0));
    }

    /** The translation key of a message, or "" for none. */
    public static String key(net.minecraft.network.chat.Component c) {
        return c != null && c.getContents() instanceof net.minecraft.network.chat.contents.TranslatableContents t ? t.getKey() : "";
    }
}

/*
 * Sends the cagedbees command through the server's command dispatcher from several command sources
 * and checks both what it gives and how it fails. run() issues one prefixed command and returns
 * the failure messages its source has collected. cages() counts filled bee cages in a player's
 * inventory and asserts that each one holds iron bees. One test covers a successful give plus four
 * refused calls; the other covers completion of the bee argument.
 */
package com.vallevan.colossalapiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.bee.PbBridge;

import cy.jdkdigital.productivebees.init.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J15: /colossalapiary cagedbees through the server's dispatcher. */
class ApiaryCommandsTest {
    /**
     * Asks for five iron bees; the same command is reused for the console and non-operator calls
     * that must fail.
     */
    private static final String GIVE = "/colossalapiary cagedbees productivebees:iron 5";

    /**
     * Each call below builds a new source, so get(0) on the result is the message from that call
     * alone.
     */
    private static List<Component> run(CommandSourceStack source, String command) {
        TestWorld.server().getCommands().performPrefixedCommand(source, command);
        return source.failures();
    }

    /**
     * Only filled BEE_CAGE stacks count, so sturdy or empty cages in the inventory do not change
     * the total.
     */
    private static int cages(ServerPlayer p) {
        int n = 0;
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack s = p.getInventory().getItem(i);
            if (s.is(ModItems.BEE_CAGE.get()) && PbBridge.isFilledCage(s)) {
                BeeKey key = PbBridge.readCage(TestWorld.level(), s);
                assertEquals("productivebees:iron", key.type().toString());
                // Adds the stack count, so one stack of 5 and five stacks of 1 both give 5.
                n += s.getCount();
            }
        }
        return n;
    }

    /** J15: permission 2 player gets 5 iron cages; unknown bee, console, count 65 and a non-op player all fail. */
    @Test
    void cagedBeesCommandGivesCagesAndRefusesBadCalls() {
        // The player joins the player list so that commands run as this player act on a real
        // server player.
        ServerPlayer p = new ServerPlayer(TestWorld.server(), TestWorld.level(), new GameProfile(UUID.randomUUID(), "keeper"));
        TestWorld.server().getPlayerList().placeNewPlayer(p);

        // Permission level 2 is what the command needs; the source without withPermission further
        // down lacks it.
        CommandSourceStack admin = p.createCommandSourceStack().withPermission(2);
        assertEquals(List.of(), run(admin, GIVE));
        assertEquals(5, cages(p));
        // The success message is checked by its translation key, so the check does not depend on
        // language text.
        assertEquals("command.colossalapiary.gave_bees", TestWorld.key(admin.successes().get(0)));

        CommandSourceStack unknown = p.createCommandSourceStack().withPermission(2);
        assertEquals("command.colossalapiary.unknown_bee",
                TestWorld.key(run(unknown, "/colossalapiary cagedbees productivebees:no_such_bee 2").get(0)));

        // The server's own source has no player entity, so the command refuses it with
        // permissions.requires.player.
        CommandSourceStack console = TestWorld.server().createCommandSourceStack();
        assertEquals("permissions.requires.player", TestWorld.key(run(console, GIVE).get(0)));

        CommandSourceStack tooMany = p.createCommandSourceStack().withPermission(2);
        // 65 is one over the count argument's upper bound, and the parser's error names that
        // bound, 64.
        String error = run(tooMany, "/colossalapiary cagedbees productivebees:iron 65").get(0).getString();
        assertTrue(error.contains("64"), error);

        CommandSourceStack player = p.createCommandSourceStack();
        // Without raised permission the call must fail and record no success.
        assertTrue(!run(player, GIVE).isEmpty() && player.successes().isEmpty());
        // Still 5 after four refused calls, so none of them handed out cages.
        assertEquals(5, cages(p), "no failed call gave cages");
    }

    /** J15: completing the bee argument as an operator suggests the bee ids that match. */
    @Test
    void beeArgumentSuggestsMatchingBeeIds() {
        CommandDispatcher<CommandSourceStack> dispatcher = TestWorld.server().getCommands().getDispatcher();
        CommandSourceStack operator = TestWorld.server().createCommandSourceStack().withPermission(2);
        // Dispatcher parsing takes the command without its leading slash; the suggestions are
        // sorted because their order is not part of what is checked.
        List<String> ids = dispatcher.getCompletionSuggestions(dispatcher.parse("colossalapiary cagedbees productivebees:g", operator))
                .join().getList().stream().map(Suggestion::getText).sorted().toList();
        assertEquals(List.of("productivebees:glowstone", "productivebees:gold"), ids);
    }
}

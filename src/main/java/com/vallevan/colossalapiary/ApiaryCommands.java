package com.vallevan.colossalapiary;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.vallevan.colossalapiary.bee.BeeKey;
import com.vallevan.colossalapiary.bee.PbBridge;

import cy.jdkdigital.productivebees.init.ModItems;
import cy.jdkdigital.productivebees.setup.BeeReloadListener;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Utility command for giving Productive Bees caged bees without breeding.
 * The cage carries a BeeKey with plain genes.
 *
 *   /colossalapiary cagedbees <bee> [count]
 *
 * Breeds known to the Productive Bees bee data are keyed under the configurable
 * bee entity type; any other id is used as the entity type directly.
 */
public final class ApiaryCommands {
    /**
     * Every caged bee made by this command gets these genes. Map.of makes the map immutable, so
     * callers cannot change the shared defaults.
     */
    public static final Map<String, String> PLAIN_GENES =
            Map.of("productivity", "productivity.normal", "endurance", "endurance.normal",
                    "temper", "temper.normal", "behavior", "behavior.diurnal",
                    "weather_tolerance", "weather_tolerance.none");

    private static final ResourceLocation CONFIGURABLE =
            ResourceLocation.parse("productivebees:configurable_bee");

    private ApiaryCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        var dispatcher = event.getDispatcher();
        // Only sources with permission level 2 or higher can run this. Leaving out the count gives
        // 1, and an explicit count must be between 1 and 64.
        dispatcher.register(Commands.literal("colossalapiary").requires(s -> s.hasPermission(2))
                .then(Commands.literal("cagedbees")
                        .then(Commands.argument("bee", ResourceLocationArgument.id())
                                .suggests((c, b) -> SharedSuggestionProvider.suggestResource(
                                        BeeReloadListener.INSTANCE.getData().keySet(), b))
                                .executes(c -> give(c, 1))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1, 64))
                                        .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
    }

    private static int give(CommandContext<CommandSourceStack> c, int count)
            throws CommandSyntaxException {
        // Non-player sources, such as the console, fail here before any cage is built.
        ServerPlayer player = c.getSource().getPlayerOrException();
        ItemStack cages = cagedBees(c.getSource().getLevel(),
                ResourceLocationArgument.getId(c, "bee"), count);
        // An empty stack means no cage could be made for this id. Returning 0 marks the command as
        // failed.
        if (cages.isEmpty()) {
            c.getSource().sendFailure(Component.translatable(
                    "command.colossalapiary.unknown_bee"));
            return 0;
        }
        // The stack may hold fewer than asked, being capped at the cage's max stack size; the
        // count is read before the inventory takes from it.
        int given = cages.getCount();
        // Whatever the inventory cannot take, all or the rest of a partial insert, stays in the
        // stack and is dropped as an item rather than lost.
        player.getInventory().add(cages);
        if (!cages.isEmpty()) player.drop(cages, false);
        final var type = ResourceLocationArgument.getId(c, "bee");
        c.getSource().sendSuccess(() -> Component.translatable(
                "command.colossalapiary.gave_bees", given, PbBridge.beeName(key(type))), false);
        return given;
    }

    /**
     * Ids found in the Productive Bees bee data use the configurable bee entity type, with the id
     * as the breed. Any other id serves as both.
     */
    public static BeeKey key(ResourceLocation type) {
        boolean configurable = BeeReloadListener.INSTANCE.getData().containsKey(type);
        return new BeeKey(configurable ? CONFIGURABLE : type, type, PLAIN_GENES);
    }

    /** A stack of caged bees of the given breed, capped at the cage's max stack size. */
    public static ItemStack cagedBees(ServerLevel level, ResourceLocation type, int count) {
        ItemStack one = PbBridge.makeCage(level, key(type), ModItems.BEE_CAGE.get());
        // An empty result makes give report an unknown bee.
        if (one.isEmpty()) return ItemStack.EMPTY;
        // A count above the cage's max stack size yields a single full stack, not several.
        return one.copyWithCount(Math.min(count, one.getMaxStackSize()));
    }
}

// Stand-in for net.minecraft.commands.Commands (Minecraft): the server's command dispatcher with vanilla `fill` and `setblock`; runs command lines and reports failures to the source. Not the real code.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The constructor ignores its selection and context arguments; in Minecraft the selection
     * decides which vanilla commands are registered.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Registers the vanilla commands this stand-in has: fill and setblock. */
    public Commands(CommandSelection selection, CommandBuildContext context) { registerVanilla(dispatcher); }
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs a command line, with or without its leading '/'. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        performCommand(dispatcher.parse(command, source), command);
    }

    /** Executes; syntax errors and exceptions become failure messages to the source, as on a real server. */
    public void performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.sendFailure(ComponentUtils.fromMessage(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int i = Math.min(e.getInput().length(), e.getCursor());
                MutableComponent context = Component.empty().withStyle(ChatFormatting.GRAY);
                if (i > 10) context.append("...");
                context.append(e.getInput().substring(Math.max(0, i - 10), i));
                if (i < e.getInput().length()) context.append(Component.literal(e.getInput().substring(i)).withStyle(ChatFormatting.RED, ChatFormatting.UNDERLINE));
                source.sendFailure(context.append(Component.translatable("command.context.here").withStyle(ChatFormatting.RED, ChatFormatting.ITALIC)));
            }
        } catch (Exception e) {
            // Minecraft puts the exception message in the failure's hover text; this stub sends
            // the bare command.failed message.
            LOGGER.error("Command exception: /{}", command, e);
            source.sendFailure(Component.translatable("command.failed"));
        }
    }

    /** setblock x y z block; fill x1 y1 z1 x2 y2 z2 block [hollow | replace [filter]]; "~" is relative, blocks take [prop=value]. */
    private static void registerVanilla(CommandDispatcher<CommandSourceStack> d) {
        // Places with flag 3 and never calls blockUpdated; Minecraft places with flag 2, then
        // calls blockUpdated, offers replace, destroy and keep modes and rejects unloaded
        // positions.
        d.register(literal("setblock").requires(s -> s.hasPermission(LEVEL_GAMEMASTERS))
                .then(argument("pos", POS).then(argument("block", BLOCK).executes(c -> {
                    BlockPos pos = pos(c, "pos");
                    if (!c.getSource().getLevel().setBlock(pos, c.getArgument("block", BlockInput.class).state, 3)) {
                        throw CommandSyntaxException.error(new StringReader(""), "Could not set the block");
                    }
                    c.getSource().sendSuccess(() -> Component.translatable("commands.setblock.success", pos.getX(), pos.getY(), pos.getZ()), true);
                    return 1;
                }))));
        d.register(literal("fill").requires(s -> s.hasPermission(LEVEL_GAMEMASTERS))
                .then(argument("from", POS).then(argument("to", POS).then(argument("block", BLOCK)
                        .executes(c -> fill(c, false, null))
                        .then(literal("hollow").executes(c -> fill(c, true, null)))
                        .then(literal("replace").executes(c -> fill(c, false, null))
                                .then(argument("filter", BLOCK).executes(c -> fill(c, false, c.getArgument("filter", BlockInput.class)))))))));
    }

    private static BlockPos pos(CommandContext<CommandSourceStack> c, String name) {
        double[] p = c.getArgument(name, double[].class).clone();
        Vec3 at = c.getSource().getPosition();
        return BlockPos.containing(p[0] + (p[3] != 0 ? at.x : 0), p[1] + (p[4] != 0 ? at.y : 0), p[2] + (p[5] != 0 ? at.z : 0));
    }

    /** Fills the box (at most 32768 blocks); hollow leaves the inside as air, a filter only replaces matching blocks. */
    private static int fill(CommandContext<CommandSourceStack> c, boolean hollow, BlockInput filter) throws CommandSyntaxException {
        // Only plain, hollow and replace are offered; Minecraft also has destroy, keep and outline
        // and rejects a box whose chunks are not loaded.
        BlockPos a = pos(c, "from"), b = pos(c, "to");
        BlockState block = c.getArgument("block", BlockInput.class).state;
        int minX = Math.min(a.getX(), b.getX()), minY = Math.min(a.getY(), b.getY()), minZ = Math.min(a.getZ(), b.getZ());
        int maxX = Math.max(a.getX(), b.getX()), maxY = Math.max(a.getY(), b.getY()), maxZ = Math.max(a.getZ(), b.getZ());
        long volume = (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
        if (volume > 32768) throw CommandSyntaxException.error(new StringReader(""), "Too many blocks in the specified area (maximum 32768, specified " + volume + ")");
        ServerLevel level = c.getSource().getLevel();
        List<BlockPos> changed = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(minX, minY, minZ, maxX, maxY, maxZ)) {
            if (filter != null && !filter.test(level.getBlockState(pos))) continue;
            boolean edge = pos.getX() == minX || pos.getX() == maxX || pos.getY() == minY || pos.getY() == maxY || pos.getZ() == minZ || pos.getZ() == maxZ;
            if (level.setBlock(pos, hollow && !edge ? Blocks.AIR.defaultBlockState() : block, 2)) changed.add(pos.immutable());
        }
        for (BlockPos pos : changed) level.blockUpdated(pos, level.getBlockState(pos).getBlock());
        if (changed.isEmpty()) throw CommandSyntaxException.error(new StringReader(""), "No blocks were filled");
        c.getSource().sendSuccess(() -> Component.translatable("commands.fill.success", changed.size()), true);
        return changed.size();
    }

    /** x y z, each absolute or "~[offset]": {x, y, z, relX, relY, relZ} (vanilla's BlockPosArgument). */
    private static final ArgumentType<double[]> POS = reader -> {
        // Only '~' counts as relative; Minecraft also accepts '^' local coordinates, which fail
        // here as unreadable numbers.
        double[] out = new double[6];
        for (int i = 0; i < 3; i++) {
            if (i > 0) reader.expect(' ');
            if (!reader.canRead()) throw CommandSyntaxException.error(reader, "Incomplete (expected 3 coordinates)");
            if (reader.peek() == '~') {
                reader.skip();
                out[i + 3] = 1;
                if (reader.canRead() && reader.peek() != ' ') out[i] = reader.readDouble();
            } else { out[i] = reader.readInt(); }
        }
        return out;
    };

    /** A block state and the properties named, as vanilla's BlockInput. */
    private record BlockInput(BlockState state, Map<Property<?>, Comparable<?>> properties) {
        /**
         * Compares only the block and the named properties; Minecraft's fill filter is a block
         * predicate that also takes #tags and block entity NBT.
         */
        boolean test(BlockState other) {
            return other.getBlock() == state.getBlock() && properties.entrySet().stream().allMatch(e -> other.getValue(e.getKey()).equals(e.getValue()));
        }
    }

    /** ns:id[prop=value,...] (vanilla's BlockStateArgument). */
    private static final ArgumentType<BlockInput> BLOCK = reader -> {
        // Unlike Minecraft's BlockStateArgument, this reads no {nbt}, lets a repeated property
        // overwrite instead of failing, skips no spaces and needs no comma between properties.
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.read(reader);
        Optional<Block> block = BuiltInRegistries.BLOCK.getOptional(id);
        if (block.isEmpty()) {
            reader.setCursor(start);
            throw CommandSyntaxException.error(reader, "Unknown block type '" + id + "'");
        }
        BlockState state = block.get().defaultBlockState();
        Map<Property<?>, Comparable<?>> named = new HashMap<>();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            while (reader.canRead() && reader.peek() != ']') {
                int at = reader.getCursor();
                Property<?> property = block.get().getStateDefinition().getProperty(reader.readString());
                if (property == null) {
                    reader.setCursor(at);
                    throw CommandSyntaxException.error(reader, "Block " + id + " does not have this property");
                }
                reader.expect('=');
                state = set(state, property, reader);
                named.put(property, state.getValue(property));
                if (reader.canRead() && reader.peek() == ',') reader.skip();
            }
            reader.expect(']');
        }
        return new BlockInput(state, named);
    };

    private static <T extends Comparable<T>> BlockState set(BlockState state, Property<T> property, StringReader reader) throws CommandSyntaxException {
        int at = reader.getCursor();
        String value = reader.readString();
        Optional<T> v = property.getValue(value);
        if (v.isEmpty()) {
            reader.setCursor(at);
            throw CommandSyntaxException.error(reader, "Invalid value '" + value + "' for property " + property.getName());
        }
        return state.setValue(property, v.get());
    }

    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
}

// Stand-in for net.minecraft.commands.CommandSourceStack (Minecraft): who runs a command (entity, level, position, permission) and where feedback goes; records every message. Not the real code.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(Component.translatable("permissions.requires.player"));
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;
    /** Everything sent to this stack and the stacks derived from it (stand-in addition for tests). */
    private final List<Sent> sent;

    /** A feedback message and whether it was a failure. */
    public record Sent(Component message, boolean failure) {}

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, false, new ArrayList<>());
    }

    private CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
                               String textName, Component displayName, MinecraftServer server, Entity entity, boolean silent, List<Sent> sent) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
        this.sent = sent;
    }

    private CommandSourceStack with(Vec3 pos, ServerLevel level, int permission, boolean silent) {
        return new CommandSourceStack(source, pos, rotation, level, permission, textName, displayName, server, entity, silent, sent);
    }

    public CommandSourceStack withPosition(Vec3 pos) { return with(pos, level, permissionLevel, silent); }
    public CommandSourceStack withLevel(ServerLevel level) { return with(worldPosition, level, permissionLevel, silent); }
    public CommandSourceStack withPermission(int permission) { return with(worldPosition, level, permission, silent); }
    public CommandSourceStack withSuppressedOutput() { return with(worldPosition, level, permissionLevel, true); }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public Vec3 getPosition() { return worldPosition; }
    public ServerLevel getLevel() { return level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }

    /**
     * allowLogging is ignored here; in Minecraft a true value also broadcasts the message to
     * operators when the source informs admins.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component m = message.get();
        // The message is recorded before the silent and acceptsSuccess checks, so suppressed
        // messages still reach the test lists.
        sent.add(new Sent(m, false));
        if (source.acceptsSuccess() && !silent) source.sendSystemMessage(m);
    }

    public void sendFailure(Component message) {
        // This is likewise recorded even when silent or when the source does not accept failures.
        sent.add(new Sent(message, true));
        if (source.acceptsFailure() && !silent) source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }

    /** Every message sent to this source, in order (stand-in addition for tests). */
    public List<Sent> sentMessages() { return List.copyOf(sent); }
    /** The failure messages (stand-in addition for tests). */
    public List<Component> failures() { return sent.stream().filter(Sent::failure).map(Sent::message).toList(); }
    /** The success messages (stand-in addition for tests). */
    public List<Component> successes() { return sent.stream().filter(s -> !s.failure()).map(Sent::message).toList(); }
}

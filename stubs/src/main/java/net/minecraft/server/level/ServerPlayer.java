// Stand-in for net.minecraft.server.level.ServerPlayer (Minecraft + NeoForge): a player without a connection: game mode, operator permissions, command source, and openMenu building the server menu (a static hook lets the client build its side). Not the real code.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec2;

public class ServerPlayer extends Player {
    /** Stand-in hook for the client: told of every menu a server player opens, with the extra data written for it. */
    public static MenuOpenListener menuOpenListener;
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;

    /** Stand-in signature: the real one also takes the ClientInformation of a connection. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, net.minecraft.core.BlockPos.ZERO, 0.0F, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    protected int getPermissionLevel() { return server.getProfilePermissions(getGameProfile()); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new Vec2(getXRot(), getYRot()), serverLevel(), getPermissionLevel(),
                getName().getString(), getDisplayName(), server, this);
    }

    /** Builds the server menu through the provider and makes it the open one; the listener gets the extra data. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        MenuOpenListener l = menuOpenListener;
        if (l != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
            if (extraDataWriter != null) extraDataWriter.accept(buf);
            l.opened(this, menu, provider.getDisplayName(), buf);
        }
        return OptionalInt.of(containerCounter);
    }

    /** Each tick the open menu sends its changes (slots, data) to its listeners, and closes once no longer valid. */
    @Override
    public void tick() {
        if (containerMenu == null) return;
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) closeContainer();
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    @FunctionalInterface
    public interface MenuOpenListener {
        void opened(ServerPlayer player, AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf extraData);
    }
}

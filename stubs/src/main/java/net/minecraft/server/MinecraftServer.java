// Stand-in for net.minecraft.server.MinecraftServer (Minecraft): holds the overworld, players, commands, recipes and registries, and ticks its levels. Not the real code.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public abstract class MinecraftServer implements CommandSource {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    /** Set by the concrete server once its data is loaded (real: from its reloadable resources). */
    protected Commands commands;
    protected RecipeManager recipeManager;
    protected RegistryAccess.Frozen registryAccess;

    protected MinecraftServer() {
        Bootstrap.bootStrap();
        overworld = new ServerLevel(this, Level.OVERWORLD);
    }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public RecipeManager getRecipeManager() { return recipeManager; }

    public RegistryAccess.Frozen registryAccess() {
        // Minecraft's also holds the data-pack registries; here only the built-in ones.
        if (registryAccess == null) registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        return registryAccess;
    }

    /**
     * Minecraft also ticks the other levels, the players and the connections; here only the
     * overworld.
     */
    public void tickServer(BooleanSupplier hasTimeLeft) { overworld.tick(hasTimeLeft); }

    /** Operators (PlayerList.op) have level 4, everyone else 0. */
    public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? 4 : 0; }

    public CommandSourceStack createCommandSourceStack() {
        // Minecraft places this source at the overworld spawn; here it is always at the origin.
        return new CommandSourceStack(this, Vec3.ZERO, Vec2.ZERO, overworld, 4, "Server", Component.literal("Server"), this, null);
    }

    public void sendSystemMessage(Component message) { System.out.println(message.getString()); }
    public boolean acceptsSuccess() { return true; }
    public boolean acceptsFailure() { return true; }
}

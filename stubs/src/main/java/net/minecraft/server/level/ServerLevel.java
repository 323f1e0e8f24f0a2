// Stand-in for net.minecraft.server.level.ServerLevel (Minecraft): the server's level: ticks, saved data, recipe and registry access through its server, and a block-update hook standing in for client connections. Not the real code.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.DimensionDataStorage;

public class ServerLevel extends Level {
    /** Stand-in hook for a watching client: told of every block update sent to clients (flag 2, syncToClient). */
    public static BiConsumer<ServerLevel, BlockPos> blockUpdateListener;
    private final MinecraftServer server;
    private DimensionDataStorage dataStorage;

    /** Stand-in constructor: a level of this server under this dimension key. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
    public RegistryAccess registryAccess() { return server.registryAccess(); }

    public DimensionDataStorage getDataStorage() {
        if (dataStorage == null) dataStorage = new DimensionDataStorage(new HashMap<>(), registryAccess());
        return dataStorage;
    }

    /** One level tick: time, due block ticks, entities, then block entities (fresh ones get onLoad first). */
    public void tick(BooleanSupplier hasTimeLeft) {
        tickTime();
        runScheduledTicks();
        tickEntities();
        tickBlockEntities();
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BiConsumer<ServerLevel, BlockPos> l = blockUpdateListener;
        if (l != null) l.accept(this, pos);
    }
}

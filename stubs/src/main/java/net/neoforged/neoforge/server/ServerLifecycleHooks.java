// Stand-in for net.neoforged.neoforge.server.ServerLifecycleHooks (NeoForge): the running server, set by the stand-in host. Not the real code.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class ServerLifecycleHooks {
    @Nullable
    static MinecraftServer currentServer;

    @Nullable
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Stand-in host hook: records the booted server. */
    public static void handleServerStarted(MinecraftServer server) {
        currentServer = server;
    }
}

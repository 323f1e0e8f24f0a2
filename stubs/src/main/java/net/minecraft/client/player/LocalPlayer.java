// Stand-in for Minecraft's LocalPlayer (client): the client's player; its server side stands in for the connection. Not the real code.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ServerPlayer remote; // this player on the integrated server, standing in for the connection

    public LocalPlayer(ClientLevel level, ServerPlayer remote) {
        super(level, remote.blockPosition(), remote.getYRot(), remote.getGameProfile());
        this.remote = remote;
        moveTo(remote.getX(), remote.getY(), remote.getZ(), remote.getYRot(), remote.getXRot());
    }

    @Override
    public boolean isSpectator() { return remote.isSpectator(); }

    @Override
    public boolean isCreative() { return remote.isCreative(); }

    @Override
    public boolean isShiftKeyDown() { return remote.isShiftKeyDown(); }

    @Override
    public void setShiftKeyDown(boolean down) { remote.setShiftKeyDown(down); }

    @Override
    public void closeContainer() {
        if (containerMenu != null && remote.containerMenu != null && remote.containerMenu.containerId == containerMenu.containerId) remote.closeContainer();
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}

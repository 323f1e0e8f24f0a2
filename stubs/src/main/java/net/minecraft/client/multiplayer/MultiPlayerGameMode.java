// Stand-in for Minecraft's MultiPlayerGameMode (client): menu clicks handled on the server side as the packet handlers do. Not the real code.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }
    private AbstractContainerMenu serverMenu(int containerId) {
        ServerPlayer sp = minecraft.player == null ? null : minecraft.player.remote;
        AbstractContainerMenu menu = sp == null ? null : sp.containerMenu;
        return menu == null || menu.containerId != containerId || sp.isSpectator() || !menu.stillValid(sp) ? null : menu;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu != null && menu.clickMenuButton(minecraft.player.remote, buttonId)) menu.broadcastChanges();
    }

    /**
     * Ignores player: Minecraft also clicks that player's client menu and sends a packet, while
     * this stub clicks only the server menu directly.
     */
    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu == null) return;
        menu.clicked(slotId, mouseButton, clickType, minecraft.player.remote);
        menu.broadcastChanges();
    }
}

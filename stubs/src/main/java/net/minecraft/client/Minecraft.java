// Stand-in for Minecraft's Minecraft (client): the client following the running server: level, player, screen, font; starts JEI/EMI/Jade stand-ins. Not the real code.
package net.minecraft.client;

import dev.emi.emi.EmiHost;
import mezz.jei.JeiHost;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class Minecraft {
    public static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;
    private static Minecraft instance;
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();

    /**
     * Minecraft's getInstance only returns the running client; here the first call builds it and
     * wires server hooks, and any call reconnects when the running server's overworld changes.
     */
    public static Minecraft getInstance() {
        if (instance == null) {
            Minecraft mc = instance = new Minecraft();
            ServerLevel.blockUpdateListener = (from, pos) -> {
                if (mc.level != null && mc.level.server == from) mc.level.handleBlockUpdate(pos);
            };
            ServerPlayer.menuOpenListener = mc::menuOpened;
            MenuScreens.init();
            ModLoader.postEvent(new EntityRenderersEvent.RegisterRenderers());
            snownee.jade.JadeHost.load();
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null && server.overworld() != null && (instance.level == null || instance.level.server != server.overworld())) {
            instance.connect(server.overworld());
        }
        return instance;
    }

    private void connect(ServerLevel server) {
        setScreen(null);
        level = new ClientLevel(server);
        player = null;
        gameMode = new MultiPlayerGameMode(this);
        JeiHost.start();
        EmiHost.reload();
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    /**
     * Minecraft calls removed() on the old screen and inits the new one at the window's scaled
     * size; here removed() is skipped and the size is always 480 by 270.
     */
    public void setScreen(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    private void menuOpened(ServerPlayer sp, AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf data) {
        if (level == null || level.server != sp.serverLevel()) return;
        if (player == null || player.remote != sp) player = new LocalPlayer(level, sp);
        open(menu.getType(), menu, title, data);
    }

    private <T extends AbstractContainerMenu> void open(MenuType<T> type, AbstractContainerMenu serverMenu, Component title, RegistryFriendlyByteBuf data) {
        var factory = MenuScreens.getScreenFactory(type);
        if (factory.isEmpty()) return;
        T clientMenu = type.create(serverMenu.containerId, player.getInventory(), data);
        player.containerMenu = clientMenu;
        setScreen(factory.get().create(clientMenu, player.getInventory(), title));
        serverMenu.setSynchronizer(new Mirror(this, clientMenu));
    }

    private record Mirror(Minecraft mc, AbstractContainerMenu client) implements ContainerSynchronizer {
        private boolean open() { return mc.player != null && mc.player.containerMenu == client; }

        @Override
        public void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] data) {
            for (int i = 0; i < items.size(); i++) sendSlotChange(menu, i, items.get(i));
            sendCarriedChange(menu, carried);
            for (int i = 0; i < data.length; i++) sendDataChange(menu, i, data[i]);
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) { if (open()) client.setItem(slot, 0, stack.copy()); }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) { if (open()) client.setCarried(stack.copy()); }

        @Override
        // the set-data packet carries a short
        public void sendDataChange(AbstractContainerMenu menu, int index, int value) { if (open()) client.setData(index, (short) value); }
    }
}

// Stand-in for Minecraft's MenuScreens (client + NeoForge): the screen for each menu type. Not the real code.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static void init() { ModLoader.postEvent(new RegisterMenuScreensEvent()); }

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.putIfAbsent(type, factory) != null) throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Optional<ScreenConstructor<T, ?>> getScreenFactory(MenuType<T> type) {
        return Optional.ofNullable((ScreenConstructor<T, ?>) SCREENS.get(type));
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}

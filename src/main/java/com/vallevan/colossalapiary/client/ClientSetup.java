/*
 * Hooks client-only registration onto the mod event bus: init adds two listeners, which bind the
 * controller menu type to ControllerScreen and the controller block entity type to
 * CosmeticBeeRenderer when the game fires those events.
 */
package com.vallevan.colossalapiary.client;

import com.vallevan.colossalapiary.ModContent;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class ClientSetup {
    private ClientSetup() {}

    /**
     * Must run before those registration events fire, since a listener added afterwards never
     * receives them.
     */
    public static void init(IEventBus modBus) {
        modBus.addListener(ClientSetup::onRegisterScreens);
        modBus.addListener(ClientSetup::onRegisterRenderers);
    }

    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModContent.CONTROLLER_BE.get(), CosmeticBeeRenderer::new);
    }

    private static void onRegisterScreens(RegisterMenuScreensEvent event) {
        event.register(ModContent.CONTROLLER_MENU.get(), ControllerScreen::new);
    }
}

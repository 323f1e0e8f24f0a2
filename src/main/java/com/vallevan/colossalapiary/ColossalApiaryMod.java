/*
 * Entry point that the mod loader constructs with the mod event bus and container. It attaches the
 * deferred registries from ModContent, registers the common and server configs, and hooks
 * listeners on both buses. Mod-bus listeners expose port capabilities and register the upgrade
 * data map. Game-bus listeners handle apiary placement and breaking, build the command tree and
 * drop cached bee data when server data reloads. The client config and client setup run only when
 * the physical side is the client.
 */
package com.vallevan.colossalapiary;

import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.block.ApiaryEvents;
import com.vallevan.colossalapiary.client.ClientSetup;
import com.vallevan.colossalapiary.config.ClientConfig;
import com.vallevan.colossalapiary.config.CommonConfig;
import com.vallevan.colossalapiary.config.ServerConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

@Mod(ModInfo.MODID)
public class ColossalApiaryMod {
    public ColossalApiaryMod(IEventBus modBus, ModContainer container) {
        ModContent.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, CommonConfig.INSTANCE.spec);
        container.registerConfig(ModConfig.Type.SERVER, ServerConfig.INSTANCE.spec);

        modBus.addListener(ColossalApiaryMod::onRegisterCapabilities);
        modBus.addListener(RegisterDataMapTypesEvent.class, e -> e.register(ModContent.APIARY_UPGRADE));
        NeoForge.EVENT_BUS.addListener(ApiaryEvents::onPlace);
        NeoForge.EVENT_BUS.addListener(ApiaryEvents::onBreak);
        NeoForge.EVENT_BUS.addListener(ApiaryCommands::register);
        // Cached bee data is dropped whenever server data reloads.
        NeoForge.EVENT_BUS.addListener(
                (TagsUpdatedEvent e) -> {
                    // Tags also update when a client receives them from the server, so the cause
                    // check limits clearing to an actual server data load.
                    if (e.getUpdateCause() == TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD) {
                        PbBridge.clearCaches();
                    }
                });

        if (FMLEnvironment.dist == Dist.CLIENT) {
            container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.INSTANCE.spec);
            ClientSetup.init(modBus);
        }
    }

    /**
     * Both the item and the fluid handler are asked of the port block entity with the queried
     * side, so what a port exposes can depend on the face.
     */
    private static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModContent.PORT_BE.get(),
                (blockEntity, side) -> blockEntity.itemHandler(side));
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModContent.PORT_BE.get(),
                (blockEntity, side) -> blockEntity.fluidHandler(side));
    }
}

// Stand-in for net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent (NeoForge): mod-bus event where data map types are registered. Not the real code.
package net.neoforged.neoforge.registries.datamaps;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.registries.RegistryManager;

public class RegisterDataMapTypesEvent extends Event implements IModBusEvent {
    public <T, R> void register(DataMapType<R, T> type) {
        RegistryManager.registerDataMap(type);
    }
}

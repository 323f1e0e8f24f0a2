// Stand-in for net.neoforged.fml.ModContainer (FML): a loaded mod (id, mod bus, registered configs). Not the real code.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, this));
    }
}

// Stand-in for net.neoforged.neoforge.event.TagsUpdatedEvent (NeoForge): game-bus event after tags (re)load, saying whether the server loaded data. Not the real code.
package net.neoforged.neoforge.event;

import net.minecraft.core.RegistryAccess;
import net.neoforged.bus.api.Event;

public class TagsUpdatedEvent extends Event {
    private final UpdateCause updateCause;

    public TagsUpdatedEvent(RegistryAccess registryAccess, boolean fromClientPacket, boolean isIntegratedServerConnection) {
        this.updateCause = fromClientPacket ? UpdateCause.CLIENT_PACKET_RECEIVED : UpdateCause.SERVER_DATA_LOAD;
    }

    public UpdateCause getUpdateCause() {
        return updateCause;
    }

    public enum UpdateCause {
        SERVER_DATA_LOAD, CLIENT_PACKET_RECEIVED
    }
}

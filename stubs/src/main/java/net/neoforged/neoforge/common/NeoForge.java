// Stand-in for net.neoforged.neoforge.common.NeoForge (NeoForge): holds the game event bus (a real bus from net.neoforged:bus). Not the real code.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}

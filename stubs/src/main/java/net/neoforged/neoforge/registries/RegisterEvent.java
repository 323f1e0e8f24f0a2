// Stand-in for net.neoforged.neoforge.registries.RegisterEvent (NeoForge): mod-bus event posted once per registry so mods add their entries. Not the real code.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    /** Registers the supplied value if {@code registryKey} is this event's registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        if (this.registryKey.equals(registryKey)) Registry.register((Registry<T>) registry, name, valueSupplier.get());
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }
}

// Stand-in for net.minecraft.core.RegistryAccess (Minecraft): access to every registry by key. Not the real code.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** A live view over a registry of registries (e.g. BuiltInRegistries.REGISTRY). */
    @SuppressWarnings("unchecked")
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new Frozen() {
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return ((Registry<Registry<E>>) registries).getOptional(key.location()); }
        };
    }

    interface Frozen extends RegistryAccess {}
}

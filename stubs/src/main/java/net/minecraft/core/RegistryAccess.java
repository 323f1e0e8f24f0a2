// Stand-in for net.minecraft.core.RegistryAccess (Minecraft): access to every registry by key. Not the real code.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return this.<T>registry(key).map(Registry::asLookup); }

    /** A live view over a registry of registries (e.g. BuiltInRegistries.REGISTRY). */
    @SuppressWarnings("unchecked")
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new Frozen() {
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return ((Registry<Registry<E>>) registries).getOptional(key.location()); }
            public Stream<ResourceKey<? extends Registry<?>>> listRegistries() { return registries.stream().map(Registry::key); }
        };
    }

    interface Frozen extends RegistryAccess {}
}

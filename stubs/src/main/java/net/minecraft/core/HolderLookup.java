// Stand-in for net.minecraft.core.HolderLookup (Minecraft): holders of one registry by key or tag, and the Provider of all registries. Not the real code.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Simplified: the real HolderGetter's get(...) methods live here. */
public interface HolderLookup<T> {
    Stream<Holder.Reference<T>> listElements();
    Stream<HolderSet.Named<T>> listTags();
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);
    Optional<HolderSet.Named<T>> get(TagKey<T> tag);

    interface RegistryLookup<T> extends HolderLookup<T> {
        ResourceKey<? extends Registry<? extends T>> key();
    }

    interface Provider {
        Stream<ResourceKey<? extends Registry<?>>> listRegistries();
        <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);
        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) { return RegistryOps.create(ops, this); }

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            return this.<T>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Registry " + registryKey.location() + " not found"));
        }
    }
}

// Stand-in for net.minecraft.core.Registry (Minecraft): id <-> value registry with holders and tags. Not the real code.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    ResourceLocation getKey(T value);
    Optional<ResourceKey<T>> getResourceKey(T value);
    T get(ResourceLocation id);
    Set<ResourceLocation> keySet();
    boolean containsKey(ResourceLocation id);
    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);
    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);
    Holder<T> wrapAsHolder(T value);
    Stream<Holder.Reference<T>> holders();
    Optional<HolderSet.Named<T>> getTag(TagKey<T> tag);
    /** Replaces every tag of this registry with the given contents (as the data loader does). */
    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);
    default Optional<T> getOptional(ResourceLocation id) { return getHolder(id).map(Holder::value); }
    default Stream<T> stream() { return holders().map(Holder::value); }
    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key)); }
    default Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) { return getTag(tag).<Iterable<Holder<T>>>map(s -> s).orElse(List.of()); }

    /** Entries by id; unknown ids and unregistered values are errors. */
    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                id -> getHolder(id).map(h -> DataResult.success(h.value())).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)),
                v -> getResourceKey(v).map(k -> DataResult.success(k.location())).orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key() + ":" + v)));
    }

    static <T> T register(Registry<? super T> registry, String name, T value) { return register(registry, ResourceLocation.parse(name), value); }
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation name, T value) { return register(registry, ResourceKey.create(registry.key(), name), value); }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }
}

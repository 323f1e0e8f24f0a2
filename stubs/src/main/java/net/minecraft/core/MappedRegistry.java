// Stand-in for net.minecraft.core.MappedRegistry (Minecraft): the working registry: ids, keys, holders, tags. Not the real code.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this.key = key; }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }

    /** Simplified: the real one also takes RegistrationInfo. */
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        // There is no frozen check, so entries are accepted at any time; Minecraft throws
        // IllegalStateException once the registry is frozen.
        if (byLocation.containsKey(entryKey.location())) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value) {};
        byLocation.put(entryKey.location(), ref);
        byValue.put(value, ref);
        byId.add(ref);
        return ref;
    }

    public ResourceLocation getKey(T value) { return byValue.containsKey(value) ? byValue.get(value).key().location() : null; }
    public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    public T get(ResourceLocation id) { return byLocation.containsKey(id) ? byLocation.get(id).value() : null; }
    public Set<ResourceLocation> keySet() { return java.util.Collections.unmodifiableSet(byLocation.keySet()); }
    public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
    public Iterator<T> iterator() { return stream().toList().iterator(); }
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) { return getHolder(entryKey.location()); }
    public Holder<T> wrapAsHolder(T value) { return byValue.containsKey(value) ? byValue.get(value) : Holder.direct(value); }
    public Stream<Holder.Reference<T>> holders() { return byId.stream(); }
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        Map<Holder.Reference<T>, List<TagKey<T>>> perHolder = new IdentityHashMap<>();
        byId.forEach(r -> perHolder.put(r, new ArrayList<>()));
        newTags.forEach((tag, holders) -> holders.forEach(h -> {
            // A direct holder fails with this same message here; Minecraft checks it separately
            // and rejects it with its own found-direct-holder message.
            if (!(h instanceof Holder.Reference<T> r) || !perHolder.containsKey(r)) throw new IllegalStateException("Can't create named set " + tag + " containing value " + h + " from outside registry " + this);
            perHolder.get(r).add(tag);
        }));
        tags.values().forEach(s -> s.bind(List.of()));
        newTags.forEach((tag, holders) -> tags.computeIfAbsent(tag, HolderSet.Named::new).bind(holders));
        perHolder.forEach(Holder.Reference::bindTags);
    }
}

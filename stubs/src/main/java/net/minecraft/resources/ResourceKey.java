// Stand-in for net.minecraft.resources.ResourceKey (Minecraft): an interned (registry id, element id) pair. Not the real code.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;

public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) { return create(registryKey.location, location); }
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) { return create(Registries.ROOT_REGISTRY_NAME, location); }
    public ResourceLocation location() { return location; }
    public ResourceLocation registry() { return registryName; }
    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> create(ResourceLocation registryName, ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registryName + " / " + location, k -> new ResourceKey<>(registryName, location));
    }
}

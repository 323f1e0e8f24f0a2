// Stand-in for net.neoforged.neoforge.registries.RegistryManager (NeoForge): the registered data map types, per registry. Not the real code.
package net.neoforged.neoforge.registries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public class RegistryManager {
    private static final Map<ResourceKey<? extends Registry<?>>, Map<ResourceLocation, DataMapType<?, ?>>> DATA_MAPS = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static <R> DataMapType<R, ?> getDataMap(ResourceKey<? extends Registry<R>> registry, ResourceLocation key) {
        return (DataMapType<R, ?>) DATA_MAPS.getOrDefault(registry, Map.of()).get(key);
    }

    public static Map<ResourceKey<? extends Registry<?>>, Map<ResourceLocation, DataMapType<?, ?>>> getDataMaps() {
        return Collections.unmodifiableMap(DATA_MAPS);
    }

    public static synchronized void registerDataMap(DataMapType<?, ?> type) {
        if (DATA_MAPS.computeIfAbsent(type.registryKey(), k -> new LinkedHashMap<>()).putIfAbsent(type.id(), type) != null) {
            throw new IllegalArgumentException("Tried to register data map type " + type.id() + " twice");
        }
    }
}

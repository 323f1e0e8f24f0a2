// Stand-in for net.neoforged.neoforge.registries.datamaps.DataMapLoader (NeoForge): loads data_maps JSON for every registered type and keeps the values per entry. Not the real code.
package net.neoforged.neoforge.registries.datamaps;

import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.fml.loading.ClasspathResources;
import net.neoforged.neoforge.registries.RegistryManager;

import org.slf4j.LoggerFactory;

public class DataMapLoader {
    private static volatile Map<DataMapType<?, ?>, Map<ResourceKey<?>, Object>> values = Map.of();

    @SuppressWarnings("unchecked")
    public static <R, A> A get(DataMapType<R, A> type, ResourceKey<R> key) {
        return (A) values.getOrDefault(type, Map.of()).get(key);
    }

    /**
     * Reads {@code data/<type ns>/data_maps/<registry>/<type path>.json}, {@code {"values": {"<id>" or "#<tag>": value}}},
     * for every registered type, decoding values with the type's codec. Tags must be bound first.
     */
    public static void load(Map<String, byte[]> dataFiles, RegistryAccess access) {
        Map<DataMapType<?, ?>, Map<ResourceKey<?>, Object>> loaded = new HashMap<>();
        DynamicOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, access);
        RegistryManager.getDataMaps().forEach((registryKey, types) -> {
            ResourceLocation reg = registryKey.location();
            String dir = "data_maps/" + (reg.getNamespace().equals("minecraft") ? reg.getPath() : reg.getNamespace() + "/" + reg.getPath());
            // Only one file per type id is read from the given map, so nothing is merged across
            // data packs as NeoForge does.
            Map<ResourceLocation, JsonElement> files = ClasspathResources.dataJson(dataFiles, dir);
            for (DataMapType<?, ?> type : types.values()) {
                JsonElement file = files.get(type.id());
                if (file != null) loaded.put(type, loadOne(type, file, access, ops));
            }
        });
        values = loaded;
    }

    private static <R, A> Map<ResourceKey<?>, Object> loadOne(DataMapType<R, A> type, JsonElement file, RegistryAccess access, DynamicOps<JsonElement> ops) {
        Registry<R> registry = access.registryOrThrow(type.registryKey());
        Map<ResourceKey<?>, Object> out = new HashMap<>();
        // Only the values object is read; the replace flag and the remove list that NeoForge
        // honors in these files are ignored here.
        for (Map.Entry<String, JsonElement> e : file.getAsJsonObject().getAsJsonObject("values").entrySet()) {
            JsonElement raw = e.getValue();
            DataResult<A> value = type.codec().parse(ops, raw);
            if (value.result().isEmpty() && raw.isJsonObject() && raw.getAsJsonObject().has("value")) {
                value = type.codec().parse(ops, raw.getAsJsonObject().get("value"));
            }
            A decoded = value.result().orElse(null);
            if (decoded == null) {
                LoggerFactory.getLogger(DataMapLoader.class).error("Data map {}: bad value for {}", type.id(), e.getKey());
            } else if (e.getKey().startsWith("#")) {
                for (Holder<R> h : registry.getTagOrEmpty(TagKey.create(type.registryKey(), ResourceLocation.parse(e.getKey().substring(1))))) {
                    h.unwrapKey().ifPresent(k -> out.put(k, decoded));
                }
            } else if (registry.containsKey(ResourceLocation.parse(e.getKey()))) {
                out.put(ResourceKey.create(type.registryKey(), ResourceLocation.parse(e.getKey())), decoded);
            }
        }
        return out;
    }
}

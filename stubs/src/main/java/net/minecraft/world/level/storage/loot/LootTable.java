// Stand-in for net.minecraft.world.level.storage.loot.LootTable (Minecraft): block loot from data/<ns>/loot_table/<path>.json on the classpath: item entries, set_count, copy_components from the block entity, random_chance. Not the real code.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public class LootTable {
    private static final LootTable EMPTY = new LootTable(new JsonArray());
    private static final Map<ResourceLocation, LootTable> LOADED = new ConcurrentHashMap<>();
    private final JsonArray pools;

    private LootTable(JsonArray pools) { this.pools = pools; }

    public static ResourceKey<LootTable> key(ResourceLocation id) {
        return ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("loot_table")), id);
    }

    /** The table from the classpath data, or an empty one. */
    public static LootTable get(ResourceKey<LootTable> key) {
        return LOADED.computeIfAbsent(key.location(), id -> {
            String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
            try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
                if (in != null) return new LootTable(array(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(), "pools"));
                // Vanilla's own tables are not shipped here; its usual block table (drop the block itself) stands in.
                if (!id.getNamespace().equals("minecraft") || !id.getPath().startsWith("blocks/")) return EMPTY;
                return new LootTable(JsonParser.parseString("[{\"rolls\":1,\"entries\":[{\"name\":\"minecraft:" + id.getPath().substring(7) + "\"}]}]").getAsJsonArray());
            } catch (Exception e) {
                throw new IllegalStateException("Couldn't read loot table " + path, e);
            }
        });
    }

    /** Rolls every pool; the block entity feeds copy_components. Nothing explodes here, so survives_explosion holds. */
    public List<ItemStack> getRandomItems(ServerLevel level, @Nullable BlockEntity be) {
        RandomSource random = level.getRandom();
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            if (!conditions(pool, random)) continue;
            for (int r = number(pool.get("rolls"), random); r > 0; r--) {
                JsonArray entries = array(pool, "entries");
                // Picks uniformly and ignores weight, quality and entry types, and an entry
                // failing its conditions gives nothing for that roll; Minecraft filters entries by
                // their conditions first, then picks by weight.
                JsonObject entry = entries.isEmpty() ? null : entries.get(random.nextInt(entries.size())).getAsJsonObject();
                if (entry == null || !entry.has("name") || !conditions(entry, random)) continue;
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())));
                apply(array(entry, "functions"), stack, be, random);
                apply(array(pool, "functions"), stack, be, random);
                if (!stack.isEmpty()) out.add(stack);
            }
        }
        return out;
    }

    private static boolean conditions(JsonObject o, RandomSource random) {
        for (JsonElement c : array(o, "conditions")) {
            JsonObject cond = c.getAsJsonObject();
            // Only random_chance is tested; every other condition type, such as match_tool, passes
            // here, whereas Minecraft evaluates each one.
            if (cond.get("condition").getAsString().endsWith("random_chance") && random.nextFloat() >= cond.get("chance").getAsFloat()) return false;
        }
        return true;
    }

    private static void apply(JsonArray functions, ItemStack stack, @Nullable BlockEntity be, RandomSource random) {
        for (JsonElement f : functions) {
            JsonObject fn = f.getAsJsonObject();
            String type = fn.get("function").getAsString();
            // Only set_count and copy_components have an effect; other functions are skipped, and
            // set_count's add flag is ignored, unlike Minecraft.
            if (type.endsWith("set_count")) stack.setCount(number(fn.get("count"), random));
            if (type.endsWith("copy_components") && be != null && "block_entity".equals(fn.get("source").getAsString())) {
                DataComponentMap from = be.collectComponents();
                for (JsonElement id : array(fn, "include")) copy(from, stack, BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(id.getAsString())));
            }
        }
    }

    private static <T> void copy(DataComponentMap from, ItemStack to, @Nullable DataComponentType<T> type) {
        T value = type == null ? null : from.get(type);
        if (value != null) to.set(type, value);
    }

    /** A constant, or a uniform {min, max}. */
    private static int number(@Nullable JsonElement e, RandomSource random) {
        if (e == null) return 1;
        if (e.isJsonPrimitive()) return (int) e.getAsFloat();
        // Any object is read as a uniform min/max pair; Minecraft also has binomial and other
        // providers chosen by their type field.
        int min = (int) e.getAsJsonObject().get("min").getAsFloat(), max = (int) e.getAsJsonObject().get("max").getAsFloat();
        return min + random.nextInt(max - min + 1);
    }

    private static JsonArray array(JsonObject o, String key) { return o.has(key) ? o.getAsJsonArray(key) : new JsonArray(); }
}

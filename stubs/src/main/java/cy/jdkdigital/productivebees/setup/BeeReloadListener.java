// Stand-in for Productive Bees' bee data loader (Productive Bees): bee types from data/<ns>/productivebees/*.json, as NBT. Not the real code.
package cy.jdkdigital.productivebees.setup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class BeeReloadListener {
    public static final BeeReloadListener INSTANCE = new BeeReloadListener();

    private Map<ResourceLocation, CompoundTag> data = Map.of();

    /**
     * Replaces the bee data with these files; the host calls it on every server data (re)load, keyed
     * like a recipe id: data/productivebees/productivebees/iron.json is {@code productivebees:iron}.
     */
    public void apply(Map<ResourceLocation, JsonElement> files) {
        Map<ResourceLocation, CompoundTag> next = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            if (json.isJsonObject()) {
                CompoundTag tag = toNbt(json.getAsJsonObject());
                tag.putString("id", id.toString());
                next.put(id, tag);
            }
        });
        data = Collections.unmodifiableMap(next);
    }

    public Map<ResourceLocation, CompoundTag> getData() {
        return data;
    }

    public @Nullable CompoundTag getData(ResourceLocation id) {
        return data.get(id);
    }

    private static CompoundTag toNbt(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        for (var e : json.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                tag.put(e.getKey(), toNbt(v.getAsJsonObject()));
            } else if (v.isJsonPrimitive()) {
                JsonPrimitive p = v.getAsJsonPrimitive();
                if (p.isBoolean()) {
                    tag.putBoolean(e.getKey(), p.getAsBoolean());
                } else if (p.isNumber()) {
                    double d = p.getAsDouble();
                    if (d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) tag.putInt(e.getKey(), (int) d);
                    else tag.putDouble(e.getKey(), d);
                } else {
                    tag.putString(e.getKey(), p.getAsString());
                }
            }
        }
        return tag;
    }
}

package com.vallevan.colossalapiary.bee;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The identity of one bee — everything that makes a Productive bee different
 * from one of the same species. {@link #genes} is copied into an immutable map
 * on construction.
 */
public record BeeKey(ResourceLocation entity, ResourceLocation type, Map<String, String> genes) {

    public BeeKey {
        // Map.copyOf rejects null keys and values, so a gene map with a null entry fails here; the
        // result is unmodifiable, and equality and hashing depend only on content.
        genes = Map.copyOf(new TreeMap<>(genes));
    }

    /** 0–3, from the productivity gene; 0 when absent or unknown. */
    public int productivity() {
        String v = genes.get("productivity");
        // An unrecognised gene value falls to 0 instead of throwing; "productivity.high" gives 2.
        return v == null
                ? 0
                : switch (v) {
                    case "productivity.medium" -> 1;
                    case "productivity.high" -> 2;
                    case "productivity.very_high" -> 3;
                    default -> 0;
                };
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("entity", entity.toString());
        tag.putString("type", type.toString());
        CompoundTag g = new CompoundTag();
        // One string entry per gene; load reads them back by the same names.
        genes.forEach(g::putString);
        tag.put("genes", g);
        return tag;
    }

    public static @Nullable BeeKey load(CompoundTag tag) {
        // A malformed id makes the whole key unloadable, so the caller drops the entry.
        ResourceLocation entity = ResourceLocation.tryParse(tag.getString("entity"));
        ResourceLocation type = ResourceLocation.tryParse(tag.getString("type"));
        if (entity == null || type == null) {
            return null;
        }
        Map<String, String> genes = new TreeMap<>();
        CompoundTag g = tag.getCompound("genes");
        for (String k : g.getAllKeys()) {
            genes.put(k, g.getString(k));
        }
        return new BeeKey(entity, type, genes);
    }
}

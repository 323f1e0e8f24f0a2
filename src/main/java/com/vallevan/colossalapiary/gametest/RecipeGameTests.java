/*
 * Game tests that inspect the recipes the running server has loaded, not the recipe files. The
 * recipe tests keep only recipes in the colossalapiary namespace. The first checks that the loaded
 * recipe paths match CRAFTABLE one to one and that each recipe makes the item it is named after.
 * The second checks each recipe's serializer, then walks its codec-encoded JSON and its resolved
 * ingredient items against the shared namespace and tag sets. A separate test confirms that the
 * mods listed in a system property are present.
 */
package com.vallevan.colossalapiary.gametest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.config.CommonConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Checks the recipes as the game has loaded them: every craftable item has exactly one recipe
 * making it, and recipes only use vanilla crafting with vanilla / Productive Bees ingredients.
 */
@GameTestHolder("colossalapiary")
@PrefixGameTestTemplate(false)
public class RecipeGameTests {
    /**
     * Every test here reads only the level's registries and recipe manager, so all of them share
     * this one template.
     */
    private static final String BOX = Templates.EMPTY16;

    /**
     * Each entry is both a recipe path and an item path under colossalapiary, because the first
     * recipe test compares a recipe's result with ModContent.id of its own path. There are 22
     * entries.
     */
    static final List<String> CRAFTABLE = List.of(
            "apiary_casing", "apiary_controller", "bee_port", "blank_apiary_module",
            "byproduct_incinerator", "capacity_upgrade_1", "capacity_upgrade_2", "capacity_upgrade_3",
            "colossal_apiary_frame", "fluid_port", "item_port", "precision_upgrade",
            "redstone_port", "reinforced_apiary_frame", "speed_upgrade_1", "speed_upgrade_2", "speed_upgrade_3",
            "yield_upgrade_1", "yield_upgrade_2", "yield_upgrade_3", "yield_upgrade_4", "yield_upgrade_5");

    /**
     * colossalapiary is included so the mod's own items may appear as ingredients.
     */
    static final Set<String> ALLOWED_NAMESPACES = Set.of("minecraft", "productivebees", "productivelib", "colossalapiary");
    /**
     * The only "c" tags accepted. A tag passes if it is listed here, or if its namespace is
     * allowed and is not "c". For example, "c:ingots/iron" passes, "c:ingots/copper" is flagged
     * and "minecraft:planks" passes.
     */
    static final Set<String> VANILLA_C_TAGS = Set.of("c:ingots/iron", "c:ingots/netherite",
            "c:storage_blocks/diamond", "c:storage_blocks/emerald",
            "c:storage_blocks/netherite", "c:storage_blocks/redstone");

    /** Every mod named in the colossalapiary.expectedMods system property must be loaded. */
    @GameTest(template = BOX)
    public static void expectedModsAreLoaded(GameTestHelper helper) {
        // With the property unset, "" splits into one blank entry, so nothing is checked. Blank
        // pieces such as the middle of "a,,b" are also skipped.
        String expected = System.getProperty("colossalapiary.expectedMods", "");
        for (String mod : expected.split(",")) {
            if (!mod.isBlank()) {
                helper.assertTrue(ModList.get().isLoaded(mod), "this run should have " + mod + " installed");
            }
        }
        helper.succeed();
    }

    @GameTest(template = BOX)
    public static void everyCraftableItemHasExactlyOneRecipe(GameTestHelper helper) {
        // Grouped by path alone, so the lookups below can use the bare item names from CRAFTABLE.
        Map<String, List<ResourceLocation>> found = new HashMap<>();
        for (RecipeHolder<?> holder : helper.getLevel().getRecipeManager().getRecipes()) {
            if (holder.id().getNamespace().equals("colossalapiary")) {
                found.computeIfAbsent(holder.id().getPath(), k -> new ArrayList<>()).add(holder.id());
            }
        }

        // Catches extra recipes, meaning any loaded colossalapiary path that is not in CRAFTABLE.
        for (String path : found.keySet()) {
            helper.assertTrue(CRAFTABLE.contains(path), "unexpected recipe " + ModContent.id(path));
        }

        RegistryAccess access = helper.getLevel().registryAccess();
        for (String item : CRAFTABLE) {
            List<ResourceLocation> ids = found.getOrDefault(item, List.of());
            // When the config disables the incinerator, the item must have zero recipes, and the
            // result check is skipped for it.
            if (item.equals("byproduct_incinerator") && !CommonConfig.incineratorAllowed()) {
                // With the incinerator disabled in the config, its recipe must not be loaded.
                helper.assertTrue(ids.isEmpty(), "Incinerator turned off in the config but it has a recipe: " + ids);
                continue;
            }
            // A missing recipe gives an empty list and fails here, before ids.get(0) could be
            // reached.
            helper.assertTrue(ids.size() == 1, item + " should have exactly one recipe, has " + ids);

            // The recipe must make the item it is named after.
            Recipe<?> recipe = helper.getLevel().getRecipeManager().byKey(ids.get(0)).orElseThrow().value();
            ItemStack result = recipe.getResultItem(access);
            // Compares registry ids, so a recipe named after one item that produces another fails,
            // whatever the count.
            helper.assertTrue(BuiltInRegistries.ITEM.getKey(result.getItem()).equals(ModContent.id(item)),
                    ids.get(0) + " makes " + result);
        }
        helper.succeed();
    }

    @GameTest(template = BOX)
    public static void recipesUseOnlyVanillaAndProductiveBees(GameTestHelper helper) {
        // Registry-aware ops let codecs that refer to registry entries encode to JSON.
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, helper.getLevel().registryAccess());
        int recipes = 0, ingredients = 0;
        for (RecipeHolder<?> holder : helper.getLevel().getRecipeManager().getRecipes()) {
            if (!holder.id().getNamespace().equals("colossalapiary")) continue;
            recipes++;
            Recipe<?> recipe = holder.value();
            // Only serializers in the minecraft namespace pass, so recipe types from any other
            // namespace fail.
            ResourceLocation type = BuiltInRegistries.RECIPE_SERIALIZER.getKey(recipe.getSerializer());
            helper.assertTrue(type != null && type.getNamespace().equals("minecraft"),
                    holder.id() + " is a " + type + " recipe, not vanilla crafting");
            List<String> bad = new ArrayList<>();
            // The result is the mod's own item, so it is left out of the walk.
            var json = encode(recipe, ops);
            // Only a JSON object has its result removed. Any other shape is walked whole.
            collectBad(json instanceof JsonObject o ? stripResult(o) : json, bad);
            // A second check on the resolved items, which expands tags. An allowed tag that
            // contains foreign items is still caught. Empty ingredients, such as blank grid cells,
            // are neither checked nor counted.
            for (Ingredient ing : recipe.getIngredients()) {
                if (ing.isEmpty()) continue;
                ingredients++;
                for (ItemStack s : ing.getItems()) {
                    ResourceLocation id = BuiltInRegistries.ITEM.getKey(s.getItem());
                    if (!ALLOWED_NAMESPACES.contains(id.getNamespace())) bad.add("matches item " + id);
                }
            }
            helper.assertTrue(bad.isEmpty(),
                    holder.id() + " uses non-vanilla / non-PB ingredients: " + bad);
        }
        // 22 - 1 = 21 leaves room for the incinerator recipe being absent when the config turns it
        // off.
        helper.assertTrue(recipes >= CRAFTABLE.size() - 1, "only " + recipes + " colossalapiary recipes loaded");
        // Guards against the loop passing without having looked at a single ingredient.
        helper.assertTrue(ingredients > 0, "no ingredients walked");
        helper.succeed();
    }

    private static JsonObject stripResult(JsonObject recipe) {
        // The removal is made on a deep copy, so the encoded tree stays whole.
        JsonObject copy = recipe.deepCopy();
        copy.remove("result");
        return copy;
    }

    /**
     * Arrays recurse into each element. Anything that is not an object, including arrays once
     * walked, stops at the next check.
     */
    private static void collectBad(JsonElement e, List<String> bad) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(c -> collectBad(c, bad));
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            JsonElement v = entry.getValue();
            // Only string values under "item", "tag" or "type" are judged. Strings under other
            // keys are ignored, and non-string values are walked recursively.
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                String s = v.getAsString();
                switch (entry.getKey()) {
                    case "item" -> {
                        if (!ALLOWED_NAMESPACES.contains(ResourceLocation.parse(s).getNamespace())) bad.add("item " + s);
                    }
                    case "tag" -> {
                        String ns = ResourceLocation.parse(s).getNamespace();
                        if (!VANILLA_C_TAGS.contains(s) && (ns.equals("c") || !ALLOWED_NAMESPACES.contains(ns)))
                            bad.add("tag " + s);
                    }
                    // This also meets the recipe's own top-level type, so minecraft and neoforge
                    // are the only namespaces allowed for any "type" string.
                    case "type" -> {
                        String ns = ResourceLocation.parse(s).getNamespace();
                        if (!ns.equals("minecraft") && !ns.equals("neoforge"))
                            bad.add("ingredient type " + s);
                    }
                    default -> {}
                }
                // Skips the recursion, because a string has no children.
                continue;
            }
            collectBad(v, bad);
        }
    }

    /** The JSON a recipe encodes to through its serializer's codec. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static JsonElement encode(Recipe<?> recipe, RegistryOps<JsonElement> ops) {
        // Raw types bridge the wildcard serializer type. codec() turns the MapCodec into a full
        // Codec, and getOrThrow fails the test if encoding fails.
        MapCodec codec = recipe.getSerializer().codec();
        return ((Codec<Recipe<?>>) codec.codec()).encodeStart(ops, recipe).getOrThrow();
    }
}

// Stand-in for net.minecraft.world.item.crafting.RecipeType (Minecraft + NeoForge's simple()): a registered recipe kind. Not the real code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * Built through simple, so it prints as minecraft:crafting; Minecraft's own CRAFTING prints
     * just crafting.
     */
    RecipeType<CraftingRecipe> CRAFTING = Registry.register(BuiltInRegistries.RECIPE_TYPE, ResourceLocation.withDefaultNamespace("crafting"),
            simple(ResourceLocation.withDefaultNamespace("crafting")));

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<>() {
            @Override public String toString() { return id.toString(); }
        };
    }
}

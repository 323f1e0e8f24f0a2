// Stand-in for net.minecraft.world.item.crafting.RecipeSerializer (Minecraft): a recipe's JSON codec, registered under the recipe "type" id. Not the real code.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, "crafting_shaped", new ShapedRecipe.Serializer());
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, "crafting_shapeless", new ShapelessRecipe.Serializer());

    MapCodec<T> codec();
}

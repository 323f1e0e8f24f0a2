// Stand-in for net.minecraft.world.item.crafting.ShapedRecipe (Minecraft): the "minecraft:crafting_shaped" recipe. Not the real code.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    final ShapedRecipePattern pattern;
    final ItemStack result;
    final String group;
    final CraftingBookCategory category;

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result) {
        this.group = group;
        this.category = category;
        this.pattern = pattern;
        this.result = result;
    }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPED_RECIPE; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public NonNullList<Ingredient> getIngredients() { return pattern.ingredients(); }
    @Override public boolean matches(CraftingInput input, Level level) { return pattern.matches(input); }
    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        /**
         * No show_notification field is read, though Minecraft's shaped codec takes one with
         * default true; such a field is passed over here.
         */
        private static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.group),
                CraftingBookCategory.CODEC.fieldOf("category").orElse(CraftingBookCategory.MISC).forGetter(r -> r.category),
                ShapedRecipePattern.MAP_CODEC.forGetter(r -> r.pattern),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result)        ).apply(i, ShapedRecipe::new));

        @Override public MapCodec<ShapedRecipe> codec() { return CODEC; }
    }
}

// Stand-in for net.minecraft.world.item.crafting.ShapelessRecipe (Minecraft): the "minecraft:crafting_shapeless" recipe. Not the real code.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    final String group;
    final CraftingBookCategory category;
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPELESS_RECIPE; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public NonNullList<Ingredient> getIngredients() { return ingredients; }
    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // Each stack takes the first remaining ingredient that accepts it, with no backtracking,
        // unlike Minecraft's full matching: ingredients [A or B, A] with stacks A then B fail
        // here, as A uses up the first and B fits no A, but pass in Minecraft.
        List<Ingredient> left = new ArrayList<>(ingredients);
        for (ItemStack s : input.items()) {
            int k = 0;
            while (!s.isEmpty() && k < left.size() && !left.get(k).test(s)) k++;
            if (!s.isEmpty() && k == left.size()) return false;
            if (!s.isEmpty()) left.remove(k);
        }
        return left.isEmpty();
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        private static final MapCodec<ShapelessRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(r -> r.group),
                CraftingBookCategory.CODEC.fieldOf("category").orElse(CraftingBookCategory.MISC).forGetter(r -> r.category),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
                Ingredient.CODEC_NONEMPTY.listOf().fieldOf("ingredients").flatXmap(list -> list.isEmpty() || list.size() > 9
                        ? DataResult.error(() -> "Shapeless recipe needs 1 to 9 ingredients")
                        : DataResult.success(NonNullList.of(Ingredient.EMPTY, list.toArray(Ingredient[]::new))), DataResult::success).forGetter(r -> r.ingredients)
        ).apply(i, ShapelessRecipe::new));

        @Override public MapCodec<ShapelessRecipe> codec() { return CODEC; }
    }
}

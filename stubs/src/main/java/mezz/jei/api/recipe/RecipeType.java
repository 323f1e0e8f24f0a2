// Stand-in for JEI's RecipeType (JEI): names a category and its recipe class. Not the real code.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public record RecipeType<T>(ResourceLocation getUid, Class<? extends T> getRecipeClass) {
    public static <R> RecipeType<R> create(String nameSpace, String path, Class<? extends R> recipeClass) {
        return new RecipeType<>(ResourceLocation.fromNamespaceAndPath(nameSpace, path), recipeClass);
    }
}

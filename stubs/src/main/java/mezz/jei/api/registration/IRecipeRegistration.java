// Stand-in for JEI's IRecipeRegistration (JEI): adds recipes and info pages. Not the real code.
package mezz.jei.api.registration;

import java.util.List;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.network.chat.Component;

public interface IRecipeRegistration {
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);

    <T> void addIngredientInfo(T ingredient, IIngredientType<T> ingredientType, Component... descriptionComponents);
}

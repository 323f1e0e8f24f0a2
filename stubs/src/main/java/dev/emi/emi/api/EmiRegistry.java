// Stand-in for EMI's EmiRegistry (EMI): adds categories, workstations, recipes. Not the real code.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;

public interface EmiRegistry {
    void addCategory(EmiRecipeCategory category);

    void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation);

    void addRecipe(EmiRecipe recipe);
}

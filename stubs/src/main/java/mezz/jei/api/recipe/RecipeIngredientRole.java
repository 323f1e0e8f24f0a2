// Stand-in for JEI's RecipeIngredientRole (JEI): what a slot is for. Not the real code.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole { INPUT, OUTPUT, CATALYST, RENDER_ONLY }

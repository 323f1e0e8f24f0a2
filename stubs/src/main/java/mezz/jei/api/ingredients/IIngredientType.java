// Stand-in for JEI's IIngredientType (JEI): a kind of ingredient. Not the real code.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}

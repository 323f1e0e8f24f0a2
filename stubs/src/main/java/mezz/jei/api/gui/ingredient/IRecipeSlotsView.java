// Stand-in for JEI's IRecipeSlotsView (JEI): a recipe's laid-out slots. Not the real code.
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews();
}

// Stand-in for JEI's IRecipeSlotView (JEI): a laid-out slot. Not the real code.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotView {
}

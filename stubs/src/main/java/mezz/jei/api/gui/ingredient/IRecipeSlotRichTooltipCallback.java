// Stand-in for JEI's IRecipeSlotRichTooltipCallback (JEI): adds slot tooltip lines. Not the real code.
package mezz.jei.api.gui.ingredient;

import mezz.jei.api.gui.builder.ITooltipBuilder;

public interface IRecipeSlotRichTooltipCallback {
    void onRichTooltip(IRecipeSlotView recipeSlotView, ITooltipBuilder tooltip);
}

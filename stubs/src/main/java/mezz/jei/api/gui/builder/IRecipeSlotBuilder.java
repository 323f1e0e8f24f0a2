// Stand-in for JEI's IRecipeSlotBuilder (JEI, IIngredientAcceptor folded in): sets up one slot. Not the real code.
package mezz.jei.api.gui.builder;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack itemStack);

    IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount);

    IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset);

    IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback);

    IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height);
}

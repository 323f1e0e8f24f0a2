// Stand-in for net.minecraft.world.item.crafting.CraftingRecipe (Minecraft): a crafting-table recipe. Not the real code.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<?> getType() { return RecipeType.CRAFTING; }
}

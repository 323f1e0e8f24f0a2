// Stand-in for net.minecraft.world.item.crafting.Recipe (Minecraft): a data-driven recipe. Not the real code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Lacks members of the game's Recipe, such as canCraftInDimensions and getRemainingItems.
 */
public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);
    ItemStack assemble(T input, HolderLookup.Provider registries);
    ItemStack getResultItem(HolderLookup.Provider registries);
    RecipeSerializer<?> getSerializer();
    RecipeType<?> getType();

    default NonNullList<Ingredient> getIngredients() { return NonNullList.create(); }
}

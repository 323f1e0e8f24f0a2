// Stand-in for Productive Bees' BeeHelper (Productive Bees): the recipe input naming a bee, and the dye a flower crafts into. Not the real code.
package cy.jdkdigital.productivebees.util;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public final class BeeHelper {
    private BeeHelper() {}

    /** What a one-ingredient crafting recipe makes from this item when it makes a dye, else empty. */
    public static ItemStack getRecipeOutputFromInput(Level level, Item item) {
        ItemStack input = new ItemStack(item);
        for (RecipeHolder<CraftingRecipe> r : level.getRecipeManager().getAllRecipesFor(RecipeType.CRAFTING)) {
            NonNullList<Ingredient> ings = r.value().getIngredients();
            if (ings.size() == 1 && ings.get(0).test(input)) {
                ItemStack out = r.value().getResultItem(level.registryAccess());
                if (BuiltInRegistries.ITEM.getKey(out.getItem()).getPath().endsWith("_dye")) {
                    return out.copy();
                }
            }
        }
        return ItemStack.EMPTY;
    }

    /** A recipe input that is just a bee type id. */
    public static class IdentifierInventory implements RecipeInput {
        private final String identifier;

        public IdentifierInventory(String identifier) {
            this.identifier = identifier;
        }

        public String getIdentifier() {
            return identifier;
        }

        @Override
        public ItemStack getItem(int index) {
            return ItemStack.EMPTY;
        }

        @Override
        public int size() {
            return 0;
        }
    }
}

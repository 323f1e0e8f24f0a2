// Stand-in for Productive Bees' advanced beehive recipe (Productive Bees): what one bee type's hive work makes. Not the real code.
package cy.jdkdigital.productivebees.common.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import cy.jdkdigital.productivebees.common.crafting.ingredient.BeeIngredient;
import cy.jdkdigital.productivebees.init.ModRecipeTypes;
import cy.jdkdigital.productivebees.util.BeeHelper;
import cy.jdkdigital.productivelib.common.recipe.TagOutputRecipe;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class AdvancedBeehiveRecipe extends TagOutputRecipe implements Recipe<BeeHelper.IdentifierInventory> {
    public final Supplier<BeeIngredient> ingredient;

    public AdvancedBeehiveRecipe(Supplier<BeeIngredient> ingredient, List<ChancedOutput> itemOutput) {
        super(itemOutput);
        this.ingredient = ingredient;
    }

    /** True when the input names this recipe's bee type. */
    public boolean matches(BeeHelper.IdentifierInventory input, Level level) {
        BeeIngredient bee = ingredient.get();
        return bee != null && bee.getBeeType().toString().equals(input.getIdentifier());
    }

    public ItemStack assemble(BeeHelper.IdentifierInventory input, HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    public RecipeSerializer<?> getSerializer() {
        return ModRecipeTypes.ADVANCED_BEEHIVE.get();
    }

    public RecipeType<?> getType() {
        return ModRecipeTypes.ADVANCED_BEEHIVE_TYPE.get();
    }

    /** {@code {"ingredient": "<bee type>", "results": [<chanced output>...]}}. */
    public static class Serializer implements RecipeSerializer<AdvancedBeehiveRecipe> {
        private static final MapCodec<AdvancedBeehiveRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                BeeIngredient.CODEC.fieldOf("ingredient").forGetter(r -> r.ingredient),
                ChancedOutput.CODEC.listOf().fieldOf("results").forGetter(r -> r.itemOutput)
        ).apply(i, AdvancedBeehiveRecipe::new));

        public MapCodec<AdvancedBeehiveRecipe> codec() {
            return CODEC;
        }
    }
}

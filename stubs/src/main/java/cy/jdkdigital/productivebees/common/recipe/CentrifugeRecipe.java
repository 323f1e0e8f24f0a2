// Stand-in for Productive Bees' centrifuge recipe (Productive Bees): what spinning one comb gives, items with chances plus a fluid. Not the real code.
package cy.jdkdigital.productivebees.common.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import cy.jdkdigital.productivebees.init.ModRecipeTypes;
import cy.jdkdigital.productivelib.common.recipe.TagOutputRecipe;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public class CentrifugeRecipe extends TagOutputRecipe implements Recipe<RecipeInput> {
    /** {@code {"id": "<fluid>", "amount": <mB>}}. */
    private static final Codec<FluidStack> FLUID = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(f -> BuiltInRegistries.FLUID.getKey(f.getFluid())),
            Codec.INT.fieldOf("amount").forGetter(FluidStack::getAmount)
    ).apply(i, (id, amount) -> new FluidStack(BuiltInRegistries.FLUID.get(id), amount)));

    public final Ingredient ingredient;
    public final Optional<FluidStack> fluidOutput;

    public CentrifugeRecipe(Ingredient ingredient, List<ChancedOutput> itemOutput, Optional<FluidStack> fluidOutput) {
        super(itemOutput);
        this.ingredient = ingredient;
        this.fluidOutput = fluidOutput;
    }

    /** The fluid one comb gives, or empty. */
    public FluidStack getFluidOutputs() {
        return fluidOutput.orElse(FluidStack.EMPTY);
    }

    public boolean matches(RecipeInput input, Level level) {
        return input.size() > 0 && ingredient.test(input.getItem(0));
    }

    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    public RecipeSerializer<?> getSerializer() {
        return ModRecipeTypes.CENTRIFUGE.get();
    }

    public RecipeType<?> getType() {
        return ModRecipeTypes.CENTRIFUGE_TYPE.get();
    }

    /** {@code {"ingredient": <ingredient>, "outputs": [<chanced output>...], "fluid": {...}}}. */
    public static class Serializer implements RecipeSerializer<CentrifugeRecipe> {
        private static final MapCodec<CentrifugeRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Ingredient.CODEC.fieldOf("ingredient").forGetter(r -> r.ingredient),
                ChancedOutput.CODEC.listOf().fieldOf("outputs").forGetter(r -> r.itemOutput),
                FLUID.optionalFieldOf("fluid").forGetter(r -> r.fluidOutput)
        ).apply(i, CentrifugeRecipe::new));

        public MapCodec<CentrifugeRecipe> codec() {
            return CODEC;
        }
    }
}

// Stand-in for Productive Bees' recipe registry (Productive Bees): the advanced beehive and centrifuge recipe types and serializers. Not the real code.
package cy.jdkdigital.productivebees.init;

import cy.jdkdigital.productivebees.ProductiveBees;
import cy.jdkdigital.productivebees.common.recipe.AdvancedBeehiveRecipe;
import cy.jdkdigital.productivebees.common.recipe.CentrifugeRecipe;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipeTypes {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(Registries.RECIPE_TYPE, ProductiveBees.MODID);
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, ProductiveBees.MODID);

    public static final DeferredHolder<RecipeType<?>, RecipeType<AdvancedBeehiveRecipe>> ADVANCED_BEEHIVE_TYPE =
            RECIPE_TYPES.register("advanced_beehive", () -> type("advanced_beehive"));
    public static final DeferredHolder<RecipeType<?>, RecipeType<CentrifugeRecipe>> CENTRIFUGE_TYPE =
            RECIPE_TYPES.register("centrifuge", () -> type("centrifuge"));

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<AdvancedBeehiveRecipe>> ADVANCED_BEEHIVE =
            RECIPE_SERIALIZERS.register("advanced_beehive", AdvancedBeehiveRecipe.Serializer::new);
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<CentrifugeRecipe>> CENTRIFUGE =
            RECIPE_SERIALIZERS.register("centrifuge", CentrifugeRecipe.Serializer::new);

    private static <T extends Recipe<?>> RecipeType<T> type(String name) {
        String id = ProductiveBees.MODID + ":" + name;
        return new RecipeType<T>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }

    private ModRecipeTypes() {}
}

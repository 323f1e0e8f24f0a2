// Stand-in for JEI's IModPlugin (JEI): a mod's plug-in. Not the real code.
package mezz.jei.api;

import mezz.jei.api.registration.*;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerCategories(IRecipeCategoryRegistration registration) {}

    default void registerRecipes(IRecipeRegistration registration) {}

    default void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {}
}

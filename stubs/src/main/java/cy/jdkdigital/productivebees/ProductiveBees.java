// Stand-in for Productive Bees' mod class (Productive Bees): registers the stand-in's items, fluid, bees, component and recipe types. Not the real code.
package cy.jdkdigital.productivebees;

import cy.jdkdigital.productivebees.init.ModDataComponents;
import cy.jdkdigital.productivebees.init.ModEntities;
import cy.jdkdigital.productivebees.init.ModFluids;
import cy.jdkdigital.productivebees.init.ModItems;
import cy.jdkdigital.productivebees.init.ModRecipeTypes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(ProductiveBees.MODID)
public class ProductiveBees {
    public static final String MODID = "productivebees";

    public ProductiveBees(IEventBus modBus, ModContainer container) {
        ModDataComponents.DATA_COMPONENTS.register(modBus);
        ModFluids.FLUIDS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEntities.HIVE_BEES.register(modBus);
        ModRecipeTypes.RECIPE_TYPES.register(modBus);
        ModRecipeTypes.RECIPE_SERIALIZERS.register(modBus);
    }
}

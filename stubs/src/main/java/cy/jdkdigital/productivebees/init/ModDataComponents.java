// Stand-in for Productive Bees' data components (Productive Bees): the bee type a configurable comb carries. Not the real code.
package cy.jdkdigital.productivebees.init;

import cy.jdkdigital.productivebees.ProductiveBees;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, ProductiveBees.MODID);

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> BEE_TYPE =
            DATA_COMPONENTS.register("bee_type",
                    () -> DataComponentType.<ResourceLocation>builder().persistent(ResourceLocation.CODEC).build());

    private ModDataComponents() {}
}

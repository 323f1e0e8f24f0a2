// Stand-in for Productive Bees' fluids (Productive Bees): the honey fluid centrifuges make. Not the real code.
package cy.jdkdigital.productivebees.init;

import cy.jdkdigital.productivebees.ProductiveBees;
import cy.jdkdigital.productivebees.common.fluid.HoneyFluid;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModFluids {
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, ProductiveBees.MODID);

    public static final DeferredHolder<Fluid, HoneyFluid> HONEY = FLUIDS.register("honey", HoneyFluid::new);

    private ModFluids() {}
}

// Stand-in for Productive Bees' honey fluid (Productive Bees): a plain registered fluid, no world behaviour. Not the real code.
package cy.jdkdigital.productivebees.common.fluid;

import net.minecraft.world.level.material.Fluid;

public class HoneyFluid extends Fluid {
}

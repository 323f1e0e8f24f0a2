// Stand-in for net.minecraft.world.level.material.Fluids (Minecraft): the empty fluid (nothing in this mod uses water or lava). Not the real code.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace("empty"), new Fluid() {});
}

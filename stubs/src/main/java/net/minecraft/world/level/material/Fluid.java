// Stand-in for net.minecraft.world.level.material.Fluid (Minecraft): a registered fluid kind; no flow simulation. Not the real code.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public abstract class Fluid {
    public boolean isSame(Fluid other) { return other == this; }

    public Holder.Reference<Fluid> builtInRegistryHolder() {
        return BuiltInRegistries.FLUID.getHolderOrThrow(BuiltInRegistries.FLUID.getResourceKey(this).orElseThrow());
    }
}

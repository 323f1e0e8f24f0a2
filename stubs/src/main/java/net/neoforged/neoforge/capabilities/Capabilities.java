// Stand-in for net.neoforged.neoforge.capabilities.Capabilities (NeoForge): the standard item and fluid handler block capabilities. Not the real code.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Only the item and fluid handler block capabilities exist here, while NeoForge's Capabilities
 * also holds others, such as energy storage.
 */
public final class Capabilities {
    private Capabilities() {}

    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"), IItemHandler.class);

        private ItemHandler() {}
    }

    public static final class FluidHandler {
        public static final BlockCapability<IFluidHandler, Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler"), IFluidHandler.class);

        private FluidHandler() {}
    }
}

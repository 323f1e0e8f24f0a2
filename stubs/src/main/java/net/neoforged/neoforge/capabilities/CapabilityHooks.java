// Stand-in for net.neoforged.neoforge.capabilities.CapabilityHooks (NeoForge): registers the vanilla blocks' capabilities (the chest's item handler). Not the real code.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public class CapabilityHooks {
    public static void registerVanillaProviders(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BlockEntityType.CHEST, (chest, side) -> new InvWrapper(chest));
    }
}

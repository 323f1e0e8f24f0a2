// Stand-in for net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent (NeoForge): mod-bus event where block capability providers are registered. Not the real code.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        for (Block block : blocks) capability.register(provider, block);
    }

    /** Registers for every block the type is valid for; the provider sees only block entities of this type. */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type,
            ICapabilityProvider<? super BE, C, T> provider) {
        registerBlock(capability, (level, pos, state, be, context) -> be == null || be.getType() != type ? null
                : provider.getCapability((BE) be, context), type.getValidBlocks().toArray(Block[]::new));
    }
}

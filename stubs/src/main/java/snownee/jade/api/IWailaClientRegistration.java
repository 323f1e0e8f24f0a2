// Stand-in for Jade's IWailaClientRegistration (Jade): adds tooltip providers. Not the real code.
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
}

// Stand-in for Jade's IBlockComponentProvider (Jade, IComponentProvider folded in): adds a block's tooltip lines. Not the real code.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;
import snownee.jade.api.config.IPluginConfig;

public interface IBlockComponentProvider {
    void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config);

    ResourceLocation getUid();
}

// Stand-in for Jade's IWailaCommonRegistration (Jade): adds server data providers. Not the real code.
package snownee.jade.api;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface IWailaCommonRegistration {
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends BlockEntity> blockEntityClass);
}

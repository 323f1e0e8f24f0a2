// Stand-in for Jade's IServerDataProvider (Jade): writes the data a tooltip needs. Not the real code.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public interface IServerDataProvider<T> {
    void appendServerData(CompoundTag data, T accessor);

    ResourceLocation getUid();
}

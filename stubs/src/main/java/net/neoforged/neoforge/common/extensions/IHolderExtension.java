// Stand-in for net.neoforged.neoforge.common.extensions.IHolderExtension (NeoForge): lets a registry holder answer its data-map values. Not the real code.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.core.Holder;
import net.neoforged.neoforge.registries.datamaps.DataMapLoader;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public interface IHolderExtension<T> {
    /** The value of {@code type} loaded for this holder's key, or null. */
    default <A> A getData(DataMapType<T, A> type) {
        return ((Holder<T>) this).unwrapKey().map(key -> DataMapLoader.get(type, key)).orElse(null);
    }
}

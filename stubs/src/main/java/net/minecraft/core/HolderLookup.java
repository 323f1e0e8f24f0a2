// Stand-in for net.minecraft.core.HolderLookup (Minecraft): the Provider of all registries. Not the real code.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import net.minecraft.resources.RegistryOps;

public interface HolderLookup<T> {
    interface Provider {
        default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) { return RegistryOps.create(ops, this); }
    }
}

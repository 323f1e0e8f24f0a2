// Stand-in for net.neoforged.neoforge.capabilities.ICapabilityProvider (NeoForge): answers a capability for an object (here a block entity). Not the real code.
package net.neoforged.neoforge.capabilities;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    @Nullable
    T getCapability(O object, C context);
}

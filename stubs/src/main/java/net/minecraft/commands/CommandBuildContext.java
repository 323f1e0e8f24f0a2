// Stand-in for net.minecraft.commands.CommandBuildContext (Minecraft): registries available to command arguments. Not the real code.
package net.minecraft.commands;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;

public interface CommandBuildContext extends HolderLookup.Provider {
    static CommandBuildContext simple(HolderLookup.Provider provider, FeatureFlagSet enabledFeatures) {
        return new CommandBuildContext() {
            public Stream<ResourceKey<? extends Registry<?>>> listRegistries() { return provider.listRegistries(); }

            public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                return provider.lookup(key);
            }
        };
    }
}

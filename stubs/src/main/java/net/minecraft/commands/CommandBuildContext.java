// Stand-in for net.minecraft.commands.CommandBuildContext (Minecraft): registries available to command arguments. Not the real code.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.flag.FeatureFlagSet;

public interface CommandBuildContext extends HolderLookup.Provider {
    static CommandBuildContext simple(HolderLookup.Provider provider, FeatureFlagSet enabledFeatures) {
        return new CommandBuildContext() {};
    }
}

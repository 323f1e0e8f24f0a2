// Stand-in for net.minecraft.world.flag.FeatureFlags (Minecraft): the default feature flag set. Not the real code.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet DEFAULT_FLAGS = new FeatureFlagSet(), VANILLA_SET = DEFAULT_FLAGS;
}

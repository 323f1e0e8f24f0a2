// Stand-in for net.minecraft.world.flag.FeatureFlagSet (Minecraft): the enabled feature flags (only the default set exists here). Not the real code.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}

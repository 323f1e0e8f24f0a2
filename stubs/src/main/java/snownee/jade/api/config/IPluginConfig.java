// Stand-in for Jade's IPluginConfig (Jade): feature switches. Not the real code.
package snownee.jade.api.config;

import net.minecraft.resources.ResourceLocation;

public interface IPluginConfig {
    boolean get(ResourceLocation key);
}

// Stand-in for net.neoforged.fml.loading.FMLEnvironment (FML): which side this run is; set by the stand-in loader before mods are built. Not the real code.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
}

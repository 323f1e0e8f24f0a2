// Stand-in for Minecraft's ModelLayers (client): the bee layer. Not the real code.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation BEE = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("bee"), "main");
}

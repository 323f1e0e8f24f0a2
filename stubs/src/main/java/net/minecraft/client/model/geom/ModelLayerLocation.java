// Stand-in for Minecraft's ModelLayerLocation (client): names a model layer. Not the real code.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {}

// Stand-in for Minecraft's MultiBufferSource (client): a vertex consumer per render type. Not the real code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);
}

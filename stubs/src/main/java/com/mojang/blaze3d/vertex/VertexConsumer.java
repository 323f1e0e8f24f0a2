// Stand-in for Blaze3D's VertexConsumer (Minecraft 1.21 client): a vertex sink. Not the real code.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    default void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light, float nx, float ny, float nz) {
        addVertex(x, y, z).setColor(color).setUv(u, v).setOverlay(overlay).setLight(light).setNormal(nx, ny, nz);
    }

    default VertexConsumer setColor(int argb) { return setColor(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24); }

    default VertexConsumer setLight(int packedLight) { return setUv2(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF); }

    default VertexConsumer setOverlay(int packedOverlay) { return setUv1(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF); }
}

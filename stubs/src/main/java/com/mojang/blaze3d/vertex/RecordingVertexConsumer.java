// Stand-in for Blaze3D's BufferBuilder (Minecraft client), for tests: records each vertex. Not the real code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike BufferBuilder, keeps each vertex as an object in a public list and records every
 * attribute whatever the vertex format.
 */
public class RecordingVertexConsumer implements VertexConsumer {
    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color = -1, overlay, light;
    }

    public final List<Vertex> vertices = new ArrayList<>();

    private Vertex last() { return vertices.get(vertices.size() - 1); }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        Vertex v = new Vertex();
        v.x = x;
        v.y = y;
        v.z = z;
        vertices.add(v);
        return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) { last().color = a << 24 | r << 16 | g << 8 | b; return this; }

    @Override
    public VertexConsumer setUv(float u, float v) { last().u = u; last().v = v; return this; }

    @Override
    public VertexConsumer setUv1(int u, int v) { last().overlay = u | v << 16; return this; }

    @Override
    public VertexConsumer setUv2(int u, int v) { last().light = u | v << 16; return this; }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) { last().nx = x; last().ny = y; last().nz = z; return this; }
}

// Host stand-in for Minecraft 1.21.1 (not the game): records vertices with their colours instead of filling GPU memory.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final List<Vertex> vertices = new ArrayList<>();

    public BufferBuilder(VertexFormat.Mode mode) {
        this.mode = mode;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new Vertex(x, y, z, -1));
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        // Colour rewrites the last recorded vertex, packed as ARGB; the game writes colour bytes
        // into the vertex being built.
        Vertex last = vertices.remove(vertices.size() - 1);
        vertices.add(new Vertex(last.x(), last.y(), last.z(), alpha << 24 | red << 16 | green << 8 | blue));
        return this;
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(mode, List.copyOf(vertices));
    }

    /** A position and its ARGB colour. */
    public record Vertex(float x, float y, float z, int color) {
    }
}

// Host stand-in for Minecraft 1.21.1 (not the game): the vertices of one finished draw.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record MeshData(VertexFormat.Mode mode, List<BufferBuilder.Vertex> vertices) {
}

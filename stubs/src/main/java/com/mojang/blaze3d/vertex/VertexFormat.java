// Host stand-in for Minecraft 1.21.1 (not the game): a vertex layout and how vertices make shapes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        QUADS, TRIANGLE_STRIP
    }
}

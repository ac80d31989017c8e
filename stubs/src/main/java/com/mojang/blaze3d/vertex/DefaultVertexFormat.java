// Host stand-in for Minecraft 1.21.1 (not the game): the vertex layouts used.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /**
     * A format with no elements here, unlike the game's position-and-colour layout.
     */
    public static final VertexFormat POSITION_COLOR = new VertexFormat();

    private DefaultVertexFormat() {
    }
}

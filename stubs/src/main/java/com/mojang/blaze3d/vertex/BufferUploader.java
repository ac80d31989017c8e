// Host stand-in for Minecraft 1.21.1 (not the game): keeps each mesh drawn in the current frame instead of drawing it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class BufferUploader {
    /**
     * Not in the game's class; Minecraft.renderFrame empties it at the start of each frame.
     */
    public static final List<MeshData> DRAWN = new ArrayList<>();

    private BufferUploader() {
    }

    public static void drawWithShader(MeshData mesh) {
        DRAWN.add(mesh);
    }
}

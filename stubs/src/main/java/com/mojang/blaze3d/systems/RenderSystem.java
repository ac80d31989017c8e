// Host stand-in for Minecraft 1.21.1 (not the game): GL state calls, accepted and ignored as there is no GPU.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    /**
     * The supplier is never called here, whereas the game's setShader takes its shader from it.
     */
    public static void setShader(Supplier<?> shader) {
    }
}

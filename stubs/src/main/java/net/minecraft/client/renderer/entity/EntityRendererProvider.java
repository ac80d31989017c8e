// Host stand-in for Minecraft 1.21.1 (not the game): what entity renderers are made with.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
    class Context {
    }
}

// Host stand-in for Minecraft 1.21.1 (not the game): names the shaders; there is no GPU to compile them for.
package net.minecraft.client.renderer;

public class GameRenderer {
    public static String getPositionColorShader() {
        // A name here, not the game's ShaderInstance.
        return "position_color";
    }
}

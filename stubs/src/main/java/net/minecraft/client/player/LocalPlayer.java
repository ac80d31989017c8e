// Host stand-in for Minecraft 1.21.1 (not the game): the player this client controls.
package net.minecraft.client.player;

import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    public final Input input = new Input();

    public LocalPlayer(Level level, int id, String name) {
        super(level, id, name);
    }
}

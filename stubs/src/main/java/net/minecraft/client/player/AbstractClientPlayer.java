// Host stand-in for Minecraft 1.21.1 (not the game): a player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(Level level, int id, String name) {
        super(level, id, name);
    }

    public PlayerSkin getSkin() {
        // Always the Steve texture here; the game gives each player their own skin.
        return new PlayerSkin(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png"));
    }
}

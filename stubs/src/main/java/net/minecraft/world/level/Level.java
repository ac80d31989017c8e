// Host stand-in for Minecraft 1.21.1 (not the game): one dimension's level, on the server or mirrored on the client.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.parse("overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(ResourceLocation.parse("the_nether"));
    private final ResourceKey<Level> dimension;
    private final MinecraftServer server;
    private final boolean clientSide;
    private final List<Player> players = new ArrayList<>();
    private long gameTime;

    public Level(ResourceKey<Level> dimension, MinecraftServer server, boolean clientSide) {
        this.dimension = dimension;
        this.server = server;
        this.clientSide = clientSide;
    }

    public List<Player> players() {
        return players;
    }

    public Entity getEntity(int id) {
        // This stub looks only among the players; the game's level finds any loaded entity by its
        // id.
        return players.stream().filter(player -> player.getId() == id).findFirst().orElse(null);
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /** Null on the client, as in the game. */
    public MinecraftServer getServer() {
        return server;
    }
}

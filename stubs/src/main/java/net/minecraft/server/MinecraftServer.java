// Host stand-in for Minecraft 1.21.1 (not the game): the integrated server, its levels and its tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, Level> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer() {
        // Only two levels here; the game also has the End.
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER)) levels.put(key, new Level(key, this, false));
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Level getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Level overworld() {
        return levels.get(Level.OVERWORLD);
    }

    /** Queues work for the end of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tickServer() {
        levels.values().forEach(level -> level.setGameTime(level.getGameTime() + 1));
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        for (int queued = tasks.size(); queued > 0; queued--) tasks.poll().run();
    }

    public void stopServer() {
        List.copyOf(playerList.getPlayers()).forEach(playerList::remove);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}

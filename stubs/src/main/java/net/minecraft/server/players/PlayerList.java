// Host stand-in for Minecraft 1.21.1 (not the game): the players on the server; joining, leaving, respawning, chat.
package net.minecraft.server.players;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Saved player data by player, written on leaving and read on joining, as the game's player files. */
    private final Map<UUID, JsonObject> saved = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer placeNewPlayer(String name) {
        ServerPlayer player = new ServerPlayer(server.overworld(), name);
        JsonObject data = saved.get(player.getUUID());
        if (data != null) player.loadAttachments(data);
        add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        saved.put(player.getUUID(), player.saveAttachments());
        players.remove(player);
        player.level().players().remove(player);
        player.discard();
    }

    /** A new player object with a new id replaces the old one, as after death. */
    public ServerPlayer respawn(ServerPlayer old) {
        // The respawned player gets a fresh entity id here; the game copies the old player's id
        // onto it.
        ServerPlayer player = new ServerPlayer(server.overworld(), old.getName().getString());
        players.remove(old);
        old.level().players().remove(old);
        old.discard();
        add(player);
        // The game also passes whether this was a death, and it copies attachments marked to copy
        // on death onto the new player.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        return player;
    }

    private void add(ServerPlayer player) {
        players.add(player);
        player.level().players().add(player);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        // The overlay flag is ignored; the game shows overlay messages above the hotbar, not in
        // chat.
        players.forEach(player -> player.sendSystemMessage(message));
    }
}

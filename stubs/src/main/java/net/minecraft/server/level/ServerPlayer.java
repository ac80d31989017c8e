// Host stand-in for Minecraft 1.21.1 (not the game): a player on the server, with the chat lines it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();

    public ServerPlayer(Level level, String name) {
        super(level, Entity.nextId(), name);
    }

    @Override
    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
    }

    /** Using this player on another: the event's cancellation result, else PASS. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event =
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        // Only the event is asked here; the game then lets the target and the held item handle the
        // use.
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }

    public void changeDimension(ResourceKey<Level> destination) {
        Level from = level();
        from.players().remove(this);
        Level to = getServer().getLevel(destination);
        to.players().add(this);
        setLevel(to);
        // The game's event also carries the source and destination dimensions.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }
}

// Host stand-in for NeoForge 21.1 (not the loader): sends a payload from the client to the integrated server.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Encodes the payload with its registered codec, decodes it, and hands it to its handler on the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        // The handler runs at once, within this call, with the integrated server's player;
        // NeoForge sends the payload over the connection.
        ServerPlayer sender = Minecraft.getInstance().getServerPlayer();
        PayloadRegistrar.ServerBound<?> registered = PayloadRegistrar.TO_SERVER.get(payload.type().id());
        if (registered == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        deliver(registered, payload, sender);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(
            PayloadRegistrar.ServerBound<T> registered, CustomPacketPayload payload, ServerPlayer sender) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registered.codec().encode(buffer, (T) payload);
        registered.handler().handle(registered.codec().decode(buffer), new IPayloadContext() {
            @Override
            public void enqueueWork(Runnable task) {
                sender.getServer().execute(task);
            }

            @Override
            public Player player() {
                return sender;
            }
        });
    }
}

// Host stand-in for NeoForge 21.1 (not the loader): the sender of a payload and the server thread's queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /**
     * Returns nothing here; NeoForge returns a CompletableFuture.
     */
    void enqueueWork(Runnable task);

    Player player();
}

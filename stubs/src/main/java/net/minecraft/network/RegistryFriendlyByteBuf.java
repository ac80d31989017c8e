// Host stand-in for Minecraft 1.21.1 (not the game): the buffer that synced data and payloads travel in.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class RegistryFriendlyByteBuf extends UnpooledHeapByteBuf {
    public RegistryFriendlyByteBuf() {
        // No registry access here, unlike the game's buffer, which wraps another buffer together
        // with one.
        super(UnpooledByteBufAllocator.DEFAULT, 64, Integer.MAX_VALUE);
    }
}

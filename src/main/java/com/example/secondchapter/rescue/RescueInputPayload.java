/*
 * Carries one integer rescue input from client to server, encoded as a variable-length int. The
 * constants name the three codes the handler acts on, and TYPE is the channel id the packet is
 * registered under.
 */
package com.example.secondchapter.rescue;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RescueInputPayload(int action) implements CustomPacketPayload {
    /**
     * Any other value still reaches the server unchanged and is ignored there.
     */
    public static final int ACTION_PRESS = 0;
    public static final int ACTION_HOLD_START = 1;
    public static final int ACTION_HOLD_STOP = 2;

    public static final CustomPacketPayload.Type<RescueInputPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("secondchapter", "rescue_input")
    );

    public static final StreamCodec<ByteBuf, RescueInputPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            RescueInputPayload::action,
            RescueInputPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

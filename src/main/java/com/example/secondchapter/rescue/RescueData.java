/*
 * Holds a target entity id and a progress count for a rescue, defaulting to a target id of -1 and
 * progress 0.
 */
package com.example.secondchapter.rescue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record RescueData(int targetId, int progress) {

    public static final RescueData DEFAULT = new RescueData(-1, 0);

    /**
     * Only the stream codec is used by the attachment registration.
     */
    public static final Codec<RescueData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.fieldOf("target_id").forGetter(RescueData::targetId),
            Codec.INT.fieldOf("progress").forGetter(RescueData::progress)
    ).apply(inst, RescueData::new));

    /**
     * Both values are sent as var-ints, so a target id of -1 takes five bytes because a negative
     * int is encoded as a large unsigned value.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RescueData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            RescueData::targetId,
            ByteBufCodecs.VAR_INT,
            RescueData::progress,
            RescueData::new
    );
}

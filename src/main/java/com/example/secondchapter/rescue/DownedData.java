/*
 * Per-player downed state: whether the player is downed, whether they have become a corpse, and
 * the ticks left on the current countdown. It has a codec for saving and a stream codec for
 * sending the state to clients.
 */
package com.example.secondchapter.rescue;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record DownedData(boolean downed, boolean corpse, int bleedoutTicks) {

    public static final DownedData DEFAULT = new DownedData(false, false, 0);

    /**
     * corpse is optional and defaults to false when loaded, while downed and bleedout_ticks must
     * be present.
     */
    public static final Codec<DownedData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.BOOL.fieldOf("downed").forGetter(DownedData::downed),
            Codec.BOOL.optionalFieldOf("corpse", false).forGetter(DownedData::corpse),
            Codec.INT.fieldOf("bleedout_ticks").forGetter(DownedData::bleedoutTicks)
    ).apply(inst, DownedData::new));

    /**
     * Wire order must match the constructor: downed, corpse, then the tick count as a var-int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DownedData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL,
            DownedData::downed,
            ByteBufCodecs.BOOL,
            DownedData::corpse,
            ByteBufCodecs.VAR_INT,
            DownedData::bleedoutTicks,
            DownedData::new
    );
}

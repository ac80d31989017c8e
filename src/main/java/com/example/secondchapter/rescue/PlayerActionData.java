/*
 * Stores which timed action a player is performing, the game tick it started and its length in
 * ticks. Each check compares these with the current game time to tell whether the action is still
 * running.
 */
package com.example.secondchapter.rescue;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** 玩家当前动作及其起止时间，同步到客户端。 */
public record PlayerActionData(int action, long startedAt, int durationTicks) {
    /**
     * Action codes are compared by value; NONE is never active.
     */
    public static final int NONE = 0;
    public static final int FALL_DOWN = 1;
    public static final int SELF_RESCUE = 2;
    public static final int GET_UP = 3;
    public static final int REVIVE = 4;

    public static final PlayerActionData DEFAULT = new PlayerActionData(NONE, 0, 0);

    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerActionData> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PlayerActionData::action,
            ByteBufCodecs.VAR_LONG, PlayerActionData::startedAt,
            ByteBufCodecs.VAR_INT, PlayerActionData::durationTicks,
            PlayerActionData::new);

    public int elapsedTicks(long gameTime) {
        // Clamped to the range 0 to Integer.MAX_VALUE, so a start time later than gameTime counts
        // as 0 elapsed ticks.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, gameTime - this.startedAt));
    }

    public int remainingTicks(long gameTime) {
        return Math.max(0, this.durationTicks - elapsedTicks(gameTime));
    }

    public boolean active(long gameTime) {
        // Example: an action started at tick 100 with 40 ticks is active through tick 139 and
        // inactive at tick 140.
        return this.action != NONE && remainingTicks(gameTime) > 0;
    }

    public boolean selfRescueCompleted(long gameTime) {
        // True once a self-rescue action has run out, including one with a duration of 0, until a
        // different action replaces it.
        return this.action == SELF_RESCUE && !active(gameTime);
    }
}

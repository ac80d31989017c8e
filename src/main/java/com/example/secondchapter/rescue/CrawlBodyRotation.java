/*
 * Turns a crawling player's body yaw toward the horizontal direction of movement, at most 30
 * degrees per tick, and keeps the yaw unchanged when not crawling or nearly still.
 */
package com.example.secondchapter.rescue;

import net.minecraft.util.Mth;

final class CrawlBodyRotation {
    /**
     * Squared distance, so the cut-off is 0.002 blocks of horizontal movement per tick.
     */
    private static final double MOVE_DEAD_ZONE_SQUARED = 0.000004D;
    private static final float MAX_TURN_PER_TICK = 30.0F;

    private CrawlBodyRotation() {
    }

    static float advance(float currentYaw, boolean crawling, double dx, double dz) {
        if (!crawling || dx * dx + dz * dz < MOVE_DEAD_ZONE_SQUARED) {
            return currentYaw;
        }
        // Minecraft yaw 以 +Z 为 0；身体朝移动方向转动，每 tick 最多 30°。
        float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // wrapDegrees picks the shorter way round: from 170 to a target of -170 the raw difference
        // -340 wraps to 20.
        float turn = Mth.wrapDegrees(targetYaw - currentYaw);
        return currentYaw + Mth.clamp(turn, -MAX_TURN_PER_TICK, MAX_TURN_PER_TICK);
    }
}

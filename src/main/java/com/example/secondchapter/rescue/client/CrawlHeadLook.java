/*
 * Converts a head's base Euler angles plus a look yaw and pitch into new Euler angles. The look
 * angles are wrapped, clamped and scaled by a weight, then expressed in a parent rotation's frame
 * and composed with the base rotation before the result is converted back to angles. The short
 * overload uses full weight. DownedViewInputHandler reads the down-pitch limit to clamp the
 * camera.
 */
package com.example.secondchapter.rescue.client;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;

final class CrawlHeadLook {
    /**
     * Pitch is clamped to the range -30 to 12 degrees, so the UP limit bounds negative pitch and
     * the DOWN limit bounds positive pitch, while yaw is symmetric.
     */
    static final double MAX_YAW_DEGREES = 60.0;
    static final double MAX_UP_PITCH_DEGREES = 30.0;
    static final double MAX_DOWN_PITCH_DEGREES = 12.0;

    private CrawlHeadLook() {
    }

    static Vector3d apply(Quaterniondc parent, double baseX, double baseY, double baseZ, double yawDegrees, double pitchDegrees) {
        return apply(parent, baseX, baseY, baseZ, yawDegrees, pitchDegrees, 1.0);
    }

    static Vector3d apply(
            Quaterniondc parent,
            double baseX,
            double baseY,
            double baseZ,
            double yawDegrees,
            double pitchDegrees,
            double lookWeight
    ) {
        // The weight scales the already-clamped angles, e.g. yaw 100 clamps to 60 and weight 0.5
        // gives 30 degrees.
        double weight = Math.max(0.0, Math.min(1.0, lookWeight));
        // Wrapping before clamping turns 350 into -10 instead of letting it clamp to 60.
        double yaw = Math.toRadians(clamp(wrapDegrees(yawDegrees), MAX_YAW_DEGREES) * weight);
        double pitch = Math.toRadians(Math.max(-MAX_UP_PITCH_DEGREES, Math.min(MAX_DOWN_PITCH_DEGREES, pitchDegrees)) * weight);
        // A zero weight lands here and returns the base angles exactly, skipping the quaternion
        // round trip.
        if (yaw == 0 && pitch == 0) {
            return new Vector3d(baseX, baseY, baseZ);
        }
        // Apply the look rotation in the parent's space, then convert back to Euler angles
        Quaterniond local = new Quaterniond(parent).invert()
                .mul(new Quaterniond().rotationY(-yaw).rotateX(-pitch))
                .mul(parent)
                .mul(new Quaterniond().rotationZYX(baseZ, baseY, baseX));
        // Normalising keeps the asin argument below within range despite accumulated rounding.
        local.normalize();
        // Extracts X, Y, Z angles in the same ZYX order used to build the base rotation, clamping
        // the asin input to [-1, 1].
        return new Vector3d(
                Math.atan2(2.0 * (local.w * local.x + local.y * local.z), 1.0 - 2.0 * (local.x * local.x + local.y * local.y)),
                Math.asin(Math.max(-1.0, Math.min(1.0, 2.0 * (local.w * local.y - local.z * local.x)))),
                Math.atan2(2.0 * (local.w * local.z + local.x * local.y), 1.0 - 2.0 * (local.y * local.y + local.z * local.z))
        );
    }

    private static double clamp(double value, double limit) {
        return Math.max(-limit, Math.min(limit, value));
    }

    /**
     * Maps into [-180, 180), e.g. 540 becomes 180 and then -180, and -190 becomes 170.
     */
    private static double wrapDegrees(double value) {
        double wrapped = value % 360.0;
        if (wrapped >= 180.0) {
            wrapped -= 360.0;
        }
        if (wrapped < -180.0) {
            wrapped += 360.0;
        }
        return wrapped;
    }
}

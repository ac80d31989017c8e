/*
 * Keeps a model from sinking below the ground. minimumY finds the lowest world height of a set of
 * local points under a parent transform. localLift converts any shortfall below FLOOR into an
 * offset in the parent's local space.
 */
package com.example.secondchapter.rescue.client;

import org.joml.Matrix4d;
import org.joml.Matrix4dc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

final class RescueHeadGrounding {
    static final double FLOOR = 0.05;

    private RescueHeadGrounding() {
    }

    /**
     * An empty set of points returns positive infinity, which localLift treats as non-finite and
     * answers with zero lift.
     */
    static double minimumY(Matrix4dc worldFromParent, Iterable<? extends Vector3dc> localPoints) {
        double minimumY = Double.POSITIVE_INFINITY;
        Vector3d worldPoint = new Vector3d();
        for (Vector3dc localPoint : localPoints) {
            worldFromParent.transformPosition(localPoint, worldPoint);
            minimumY = Math.min(minimumY, worldPoint.y);
        }
        return minimumY;
    }

    /**
     * For example, a lowest point at -0.05 needs 0.10 of world-up lift, which is mapped back
     * through the inverse. Near-singular matrices return zero instead of inverting.
     */
    static Vector3d localLift(Matrix4dc worldFromParent, double currentLiftedY) {
        if (!Double.isFinite(currentLiftedY) || currentLiftedY >= FLOOR
                || Math.abs(worldFromParent.determinant()) < 1.0E-12) {
            return new Vector3d();
        }
        double additionalLift = FLOOR - currentLiftedY;
        return new Matrix4d(worldFromParent).invert()
                .transformDirection(new Vector3d(0.0, additionalLift, 0.0));
    }
}

/*
 * Pins four pure head rules with exact numbers: CrawlHeadLook's angles for a look,
 * CrawlHeadMotion's easing between raised and lowered, RescueHeadGrounding's lift above the floor
 * and RescuePoseTransition's blend scope. Each is called directly with no game running, and
 * CrawlHeadMotion is fed ticks in order because each sample depends on the update before it.
 */
package com.example.secondchapter.rescue.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.joml.Matrix4d;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** The rules the crawling head rests on: its look limits, its raise and lower, its floor, its blend scope. */
class HeadRulesTest {
    private static final Quaterniond NO_PARENT = new Quaterniond();

    @Test
    void theLookWrapsYawBeforeClampingAndLimitsPitchMoreDownThanUp() {
        // Yaw 350 wraps to -10 before any limit applies, and the bone angle has the opposite sign,
        // so it comes out as +10.
        assertEquals(Math.toRadians(10.0), CrawlHeadLook.apply(NO_PARENT, 0, 0, 0, 350.0, 0.0).y, 1.0E-9);
        assertEquals(Math.toRadians(-60.0), CrawlHeadLook.apply(NO_PARENT, 0, 0, 0, 100.0, 0.0).y, 1.0E-9);
        // Looking down (positive pitch) is held to 12 degrees and looking up to 30, with the sign
        // flipped as for yaw.
        assertEquals(Math.toRadians(-12.0), CrawlHeadLook.apply(NO_PARENT, 0, 0, 0, 0.0, 40.0).x, 1.0E-9);
        assertEquals(Math.toRadians(30.0), CrawlHeadLook.apply(NO_PARENT, 0, 0, 0, 0.0, -40.0).x, 1.0E-9);
        // A trailing weight of 0.5 halves the wrapped 10 degrees to 5.
        assertEquals(Math.toRadians(5.0), CrawlHeadLook.apply(NO_PARENT, 0, 0, 0, 350.0, 0.0, 0.5).y, 1.0E-9);
        assertEquals(new Vector3d(0.1, 0.2, 0.3), CrawlHeadLook.apply(NO_PARENT, 0.1, 0.2, 0.3, 30.0, 5.0, 0.0));
    }

    @Test
    void theHeadEasesBetweenRaisedAndLoweredAndSnapsAfterAGap() {
        CrawlHeadMotion motion = new CrawlHeadMotion();
        // With no update before it, the first sample sits at its target with no easing overlay.
        CrawlHeadMotion.Sample first = motion.update(0.0, true);
        assertEquals(1.0, first.progress());
        assertFalse(first.overlay());
        assertTrue(motion.update(1.0, false).overlay());
        CrawlHeadMotion.Sample lowering = motion.update(2.0, false);
        // One tick into lowering, progress drops by a sixth: 1 - 1/6.
        assertEquals(5.0 / 6.0, lowering.progress(), 1.0E-9);
        assertEquals(1.0, lowering.sampleTick(), 1.0E-9);
        // The look weight is the smoothstep of progress, p²(3 - 2p) with p = 5/6.
        assertEquals(25.0 / 36.0 * (3.0 - 10.0 / 6.0), lowering.lookWeight(), 1.0E-9);
        // The next update skips from tick 2 to 5, and the head snaps fully down instead of easing
        // on.
        CrawlHeadMotion.Sample afterGap = motion.update(5.0, false);
        assertEquals(0.0, afterGap.progress());
        assertFalse(afterGap.overlay());
    }

    @Test
    void theHeadIsLiftedInItsParentsSpaceOnlyBelowTheFloor() {
        Matrix4d doubled = new Matrix4d().scaling(2.0);
        double lowest = RescueHeadGrounding.minimumY(doubled, List.of(new Vector3d(0, -0.075, 0), new Vector3d(0, 1, 0)));
        assertEquals(-0.15, lowest, 1.0E-9);
        // The floor sits at 0.05: 0.05 - (-0.15) = 0.2 after the matrix, divided by its scale of 2
        // to give 0.1.
        assertEquals(0.1, RescueHeadGrounding.localLift(doubled, lowest).y, 1.0E-9);
        assertEquals(new Vector3d(), RescueHeadGrounding.localLift(doubled, 0.05));
        assertEquals(new Vector3d(), RescueHeadGrounding.localLift(doubled, RescueHeadGrounding.minimumY(doubled, List.of())));
        assertEquals(new Vector3d(), RescueHeadGrounding.localLift(new Matrix4d().scaling(0.0), lowest));
    }

    @Test
    void onlyCrawlToCrawlBlendsTheBodyAndAGapBlendsNothing() {
        assertEquals(RescuePoseTransition.FULL_BODY, RescuePoseTransition.between(true, true, true));
        assertEquals(RescuePoseTransition.HEAD_ONLY, RescuePoseTransition.between(false, true, true));
        assertEquals(RescuePoseTransition.NONE, RescuePoseTransition.between(false, false, true));
        // A false third flag cancels all blending, even when the other two are true.
        assertEquals(RescuePoseTransition.NONE, RescuePoseTransition.between(true, true, false));
        assertTrue(RescuePoseTransition.HEAD_ONLY.includes("head"));
        assertFalse(RescuePoseTransition.HEAD_ONLY.includes("body"));
    }
}

/*
 * Tracks a 0-to-1 progress that climbs or falls over DURATION_TICKS ticks and returns a Sample
 * with a smoothstep-eased look weight, whether a raise or lower transition is still playing, and
 * the tick to sample it at. Each step moves in the direction given by the previous call's moving
 * flag.
 */
package com.example.secondchapter.rescue.client;

final class CrawlHeadMotion {
    static final double DURATION_TICKS = 6.0;

    private boolean initialized;
    private boolean raising;
    private double progress;
    private double lastTick;

    Sample update(double tick, boolean moving) {
        // A first call, a tick that goes backwards, or a gap of 3 ticks or more snaps progress
        // straight to the end state instead of animating.
        if (!initialized || tick < lastTick || tick - lastTick >= DURATION_TICKS * 0.5) {
            progress = moving ? 1.0 : 0.0;
            initialized = true;
        } else {
            double elapsed = tick - lastTick;
            progress = Math.max(0.0, Math.min(1.0, progress + (raising ? elapsed : -elapsed) / DURATION_TICKS));
        }
        lastTick = tick;
        raising = moving;

        // Smoothstep eases both ends, e.g. 0.25 becomes 0.15625 and 0.5 stays 0.5.
        double eased = progress * progress * (3.0 - 2.0 * progress);
        boolean overlay = moving ? progress < 1.0 : progress > 0.0;
        double sample = (moving ? progress : 1.0 - progress) * DURATION_TICKS;
        return new Sample(progress, moving, overlay, sample, eased);
    }

    record Sample(double progress, boolean raising, boolean overlay, double sampleTick, double lookWeight) {
    }
}

package com.example.secondchapter.rescue.client;

/// Selects which bones are blended when the displayed animation changes.
enum RescuePoseTransition {
    /// No blending; the new pose is shown directly.
    NONE,
    /// Switching between locomotion and non-locomotion animations blends only the head.
    HEAD_ONLY,
    /// Changes between locomotion animations blend the whole body.
    FULL_BODY;

    static RescuePoseTransition between(boolean wasLocomotion, boolean locomotion, boolean continuous) {
        // A gap in drawing always gives NONE. Otherwise, both locomotion gives FULL_BODY, a change
        // in locomotion gives HEAD_ONLY, and neither gives NONE.
        if (!continuous) return NONE;
        if (wasLocomotion && locomotion) return FULL_BODY;
        return wasLocomotion != locomotion ? HEAD_ONLY : NONE;
    }

    boolean includes(String boneName) {
        return this == FULL_BODY || (this == HEAD_ONLY && "head".equals(boneName));
    }
}

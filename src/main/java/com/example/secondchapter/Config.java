/*
 * Declares the mod's client config: one boolean that switches the rescue key between tap and hold,
 * with the spec built once after that definition.
 */
package com.example.secondchapter;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client settings. */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /** Off: tap the rescue key to start. On: hold it, and letting go cancels. */
    public static final ModConfigSpec.BooleanValue RESCUE_HOLD_MODE = BUILDER.define("rescueHoldMode", false);

    static final ModConfigSpec SPEC = BUILDER.build();
}

// Host stand-in for Minecraft 1.21.1 (not the game): key codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int value) {
            // A new Key on every call, where the game's getOrCreate caches one per code.
            return new Key(this, value);
        }
    }

    /** Equal when type and value are. */
    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }
    }
}

// Host stand-in for Minecraft 1.21.1 (not the game): the outcome of a use.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS, FAIL
}

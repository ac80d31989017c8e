// Host stand-in for Minecraft 1.21.1 (not the game): an entity's pose.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, SWIMMING
}

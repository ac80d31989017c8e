// Host stand-in for Minecraft 1.21.1 (not the game): an open screen.
package net.minecraft.client.gui.screens;

public class Screen {
}

// Host stand-in for Minecraft 1.21.1 (not the game): the font text is drawn with.
package net.minecraft.client.gui;

public class Font {
}

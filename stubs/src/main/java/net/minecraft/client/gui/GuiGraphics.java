// Host stand-in for Minecraft 1.21.1 (not the game): records the text drawn on the HUD.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<Text> texts = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Only records the string and its arguments, ignoring the font; the game draws it starting at
     * centerX minus half the font's width of the text.
     */
    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        texts.add(new Text(text.getString(), centerX, y, color));
    }

    public record Text(String text, int centerX, int y, int color) {
    }
}

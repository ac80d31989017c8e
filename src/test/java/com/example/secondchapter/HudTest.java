/*
 * Checks the two HUD layers by drawing a frame as a given viewer and reading back the texts, their
 * colours and the ring meshes. The fixture players stand 2 blocks apart. Downing Alex starts a
 * 1200-tick bleedout, and the label rounds its remaining seconds up.
 */
package com.example.secondchapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** J10 and J11: the countdown ring and the key hint, as the HUD layers draw them. */
class HudTest {
    private final Game game = new Game();
    private final ServerPlayer alex = game.join("Alex", 0.0);
    private final ServerPlayer steve = game.join("Steve", 2.0);

    private Minecraft.Frame frameOf(ServerPlayer viewer) {
        // Switches the client to the viewer before drawing, so each frame shows that player's own
        // HUD.
        game.play(viewer);
        return game.client.renderFrame(0.0F);
    }

    private List<String> hudOf(ServerPlayer viewer) {
        return frameOf(viewer).texts().stream().map(GuiGraphics.Text::text).toList();
    }

    @Test
    void theBleedoutRingShrinksAndRoundsSecondsUp() {
        Game.down(alex);
        // 1200 - 41 = 1159 ticks left, which is 57.95 seconds, shown rounded up as 58s; Alex has
        // no injector, so the hint says he cannot rescue himself.
        game.ticks(41);
        Minecraft.Frame frame = frameOf(alex);
        assertEquals(List.of("Bleeding out", "58s", "No injector to rescue yourself (F)"),
                frame.texts().stream().map(GuiGraphics.Text::text).toList());
        assertEquals(0xFFFF4444, frame.texts().get(0).color());
        // Two meshes are drawn; the first has the label's colour, and the second keeps the same
        // low bytes with a different top byte.
        assertEquals(2, frame.meshes().size());
        assertEquals(126, frame.meshes().get(0).vertices().size());
        assertEquals(0xFFFF4444, frame.meshes().get(0).vertices().get(0).color());
        assertEquals(8, frame.meshes().get(1).vertices().size());
        assertEquals(0x55FF4444, frame.meshes().get(1).vertices().get(0).color());
    }

    @Test
    void aCorpseSeesItsOwnRingAndNoHint() {
        Game.down(alex);
        // 1200 ticks end the bleedout and one more takes the corpse timer to 1199, which rounds up
        // to 60s; a corpse gets no hint line.
        game.ticks(1201);
        Minecraft.Frame frame = frameOf(alex);
        assertEquals(List.of("Corpse", "60s"), frame.texts().stream().map(GuiGraphics.Text::text).toList());
        assertEquals(0xFFFFCC00, frame.texts().get(0).color());
    }

    @Test
    void theRingShowsTheRescueBeforeTheBleedout() {
        steve.getInventory().add(Game.injectors(1));
        game.play(steve);
        Game.down(alex);
        game.pressRescue();
        // The press tick plus 100 more leaves just under 100 of the 200 revive ticks, shown as 5s
        // to both Steve and Alex, whose ring follows the revive instead of his bleedout.
        game.ticks(100);
        Minecraft.Frame rescuer = frameOf(steve);
        assertEquals(List.of("Reviving", "5s"), rescuer.texts().stream().map(GuiGraphics.Text::text).toList());
        assertEquals(0xFF34C759, rescuer.meshes().get(0).vertices().get(0).color());
        assertEquals(List.of("Being revived", "5s", "No injector to rescue yourself (F)"), hudOf(alex));
    }

    @Test
    void aDownedPlayerSeesTheSelfRescueHintAndThenItsRing() {
        alex.getInventory().add(Game.injectors(1));
        game.play(alex);
        Game.down(alex);
        game.ticks(1);
        // No hint shows during the 32-tick fall-down; after 33 ticks 1167 remain, which is 58.35
        // seconds, shown as 59s, and the self-rescue hint appears.
        assertEquals(List.of("Bleeding out", "60s"), hudOf(alex));
        game.ticks(32);
        assertEquals(List.of("Bleeding out", "59s", "Press F to inject yourself"), hudOf(alex));
        assertEquals(0xFF7FE07F, frameOf(alex).texts().get(2).color());
        game.pressRescue();
        assertEquals(List.of("Self-rescue", "10s"), hudOf(alex));
    }

    @Test
    void aStandingPlayerSeesTheRescueHintWithinThreeBlocks() {
        Game.down(alex);
        game.ticks(1);
        // Steve stands 2 blocks from Alex and gets a hint; at 3.5 blocks every hint is gone.
        assertEquals(List.of("No injector to revive (F)"), hudOf(steve));
        steve.getInventory().add(Game.injectors(1));
        game.ticks(1);
        assertEquals(List.of("Press F to revive"), hudOf(steve));
        steve.teleportTo(3.5, 0.0, 0.0);
        game.ticks(1);
        assertEquals(List.of(), hudOf(steve));
    }
}

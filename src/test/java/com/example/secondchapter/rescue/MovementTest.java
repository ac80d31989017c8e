/*
 * Checks how being downed limits movement. Jumping and sprinting are refused while crawling still
 * moves the player. A running action or a corpse holds the horizontal position. The body yaw
 * follows the crawl in steps of at most 30 degrees, the client scales crawl input, and downward
 * pitch is capped at 12 degrees.
 */
package com.example.secondchapter.rescue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.secondchapter.Game;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J4: crawling only, locked during a corpse or an action, the body turning, the view limited. */
class MovementTest {
    private final Game game = new Game();
    private final ServerPlayer alex = game.join("Alex", 0.0);

    @Test
    void aDownedPlayerCrawlsButNeitherJumpsNorSprints() {
        alex.setJumping(true);
        game.ticks(1);
        assertTrue(alex.getY() > 0.0, "a standing player jumps");
        // These ticks let the jump finish before the down, so y is back at 0 for the later check.
        game.ticks(20);

        Game.down(alex);
        game.ticks(32);
        alex.setJumping(true);
        alex.setSprinting(true);
        alex.zza = 1.0F;
        game.ticks(1);
        assertEquals(0.0, alex.getY());
        assertFalse(alex.isSprinting());
        assertTrue(alex.getZ() > 0.0, "crawling moves him");
    }

    @Test
    void aRunningActionPinsThePlayerWhereItStartedButLetsHimFall() {
        Game.down(alex);
        alex.zza = 1.0F;
        alex.teleportTo(1.0, 5.0, 0.0);
        // Two ticks into the fall-down action, the move to x = 1 and the forward input are undone,
        // while gravity still lowers y from 5.
        game.ticks(2);
        assertEquals(0.0, alex.getX());
        assertEquals(0.0, alex.getZ());
        assertTrue(alex.getY() < 5.0);
        alex.teleportTo(0.005, alex.getY(), 0.0);
        game.ticks(1);
        assertEquals(0.005, alex.getX(), "drift within 0.01 block stays");
    }

    @Test
    void aCorpseCannotCrawl() {
        Game.down(alex);
        game.ticks(1200);
        alex.zza = 1.0F;
        game.ticks(5);
        assertEquals(0.0, alex.getZ());
    }

    @Test
    void theBodyTurnsTowardTheCrawlAtMostThirtyDegreesATick() {
        Game.down(alex);
        game.ticks(32);
        alex.xxa = 1.0F;
        game.ticks(1);
        // Sideways input xxa = 1 points the crawl at yaw -90. The body moves 30 degrees per tick
        // from 0, so the next ticks reach -60 and -90 and then hold.
        assertEquals(-30.0F, alex.yBodyRot, 1.0E-3F);
        game.ticks(3);
        assertEquals(-90.0F, alex.yBodyRot, 1.0E-3F);
    }

    @Test
    void theBodyTakesTheShortWayRoundAndIgnoresJitter() {
        double dx = Math.sin(Math.toRadians(170.0)) * 0.1;
        double dz = Math.cos(Math.toRadians(170.0)) * 0.1;
        // The expected 190 is 20 degrees past 170 and under the 30-degree cap, so the body took
        // the short way instead of turning back through 0; a 0.001 step counts as jitter, and a
        // false flag returns the yaw unchanged.
        assertEquals(190.0F, CrawlBodyRotation.advance(170.0F, true, dx, dz), 1.0E-3F);
        assertEquals(170.0F, CrawlBodyRotation.advance(170.0F, true, 0.001, 0.0));
        assertEquals(170.0F, CrawlBodyRotation.advance(170.0F, false, dx, dz));
    }

    @Test
    void theClientScalesCrawlInputAndLocksItDuringAnAction() {
        game.play(alex);
        LocalPlayer me = game.client.player;
        Game.down(alex);
        game.client.pressKey(GLFW.GLFW_KEY_W);
        game.ticks(2);
        assertEquals(0.0F, me.input.forwardImpulse, "locked during the fall-down");
        game.ticks(31);
        // 33 ticks end the 32-tick fall-down; after that, a held W gives 0.2 instead of vanilla's
        // full 1.0 forward impulse.
        assertEquals(0.2F, me.input.forwardImpulse, 1.0E-6F);
        game.client.pressKey(GLFW.GLFW_KEY_A);
        game.ticks(1);
        // W and A together keep the 0.2 length: 0.2 / sqrt(2) ≈ 0.1414 on each axis.
        assertEquals(0.1414F, me.input.forwardImpulse, 1.0E-4F);
        assertEquals(0.1414F, me.input.leftImpulse, 1.0E-4F);
        assertTrue(alex.getZ() > 0.0 && alex.getX() > 0.0);
    }

    @Test
    void aCrawlingPlayerMayNotLookDownPastTwelveDegrees() {
        game.play(alex);
        Game.down(alex);
        game.ticks(33);
        game.client.player.setXRot(40.0F);
        game.client.renderFrame(0.0F);
        // The cap is applied when a frame is drawn: 40 degrees down becomes 12, while -50, looking
        // up, is left alone after a tick.
        assertEquals(12.0F, game.client.player.getXRot());
        game.client.player.setXRot(-50.0F);
        game.ticks(1);
        assertEquals(-50.0F, game.client.player.getXRot());
    }
}

/*
 * Follows a player through the downed lifecycle on the server. A lethal hit leaves him at 1 health
 * with a 1200-tick bleedout, a 32-tick fall-down action and a forced crawl pose. The bleedout then
 * gives way to a 1200-tick corpse timer, which ends in a real death. Damage while downed shortens
 * the timer instead of killing, and only damage that bypasses invulnerability ends it at once.
 */
package com.example.secondchapter.rescue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.secondchapter.Game;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;

import org.junit.jupiter.api.Test;

/** J2 and J3: downed instead of dead, the bleedout, the corpse and the real death. */
class DownedTest {
    private final Game game = new Game();
    private final ServerPlayer alex = game.join("Alex", 0.0);

    private DownedData downed() {
        return alex.getData(ModAttachments.DOWNED_DATA);
    }

    @Test
    void aLethalHitDownsThePlayerInsteadOfKillingHim() {
        Game.down(alex);
        assertTrue(alex.isAlive());
        assertEquals(1.0F, alex.getHealth());
        assertEquals(new DownedData(true, false, 1200), downed());
        PlayerActionData action = alex.getData(ModAttachments.PLAYER_ACTION);
        assertEquals(PlayerActionData.FALL_DOWN, action.action());
        assertEquals(32, action.durationTicks());
        assertEquals(Pose.SWIMMING, alex.getForcedPose());
        assertEquals(List.of("Alex is down"), alex.chat);
    }

    @Test
    void aDeathThatBypassesInvulnerabilityGoesThroughAndClearsTheDownedState() {
        Game.down(alex);
        // genericKill is vanilla's source that bypasses invulnerability; that death must reset
        // both attachments and drop the forced pose.
        alex.hurt(alex.damageSources().genericKill(), Float.MAX_VALUE);
        assertFalse(alex.isAlive());
        assertEquals(DownedData.DEFAULT, downed());
        assertEquals(PlayerActionData.DEFAULT, alex.getData(ModAttachments.PLAYER_ACTION));
        assertNull(alex.getForcedPose());
        assertEquals(Pose.STANDING, alex.getPose());
    }

    @Test
    void aSecondLethalHitWhileDownedOnlyInterruptsTheSelfRescue() {
        alex.getInventory().add(Game.injectors(1));
        game.play(alex);
        Game.down(alex);
        game.ticks(32);
        game.pressRescue();
        assertEquals(PlayerActionData.SELF_RESCUE, alex.getData(ModAttachments.PLAYER_ACTION).action());
        // Read after the 32 fall-down ticks and the press tick, so the second hit's 100-tick
        // penalty can be checked against it.
        int bleedout = downed().bleedoutTicks();

        Game.down(alex);
        // The second hit cancels the self-rescue, keeps health at 1 and posts no second down
        // message.
        assertEquals(PlayerActionData.DEFAULT, alex.getData(ModAttachments.PLAYER_ACTION));
        assertEquals(1.0F, alex.getHealth());
        assertEquals(new DownedData(true, false, bleedout - 100), downed());
        assertEquals(List.of("Alex is down"), alex.chat);
    }

    @Test
    void theBleedoutRunsIntoACorpseAndTheCorpseIntoARealDeath() {
        Game.down(alex);
        game.ticks(1199);
        // After 1199 ticks one tick remains; the next tick turns Alex into a corpse and restarts
        // the timer at 1200 instead of leaving it at 0.
        assertEquals(new DownedData(true, false, 1), downed());
        game.ticks(1);
        assertEquals(new DownedData(true, true, 1200), downed());
        assertEquals("Alex has become a corpse", alex.chat.get(1));
        game.ticks(1199);
        assertTrue(alex.isAlive());
        game.ticks(1);
        assertFalse(alex.isAlive());
        assertEquals(DownedData.DEFAULT, downed());
        assertEquals("Alex bled out", alex.chat.get(2));
    }

    @Test
    void eachHitTakesFiveSecondsOffButNeverTheLastTick() {
        Game.down(alex);
        // 1200 - 1050 = 150 ticks left. A zero-damage hit leaves 150, and a 0.1 hit takes 100 off
        // to reach 50. The next 0.1 hit would reach -50 but stops at 1, so the last tick still
        // goes through the corpse step.
        game.ticks(1050);
        alex.hurt(alex.damageSources().generic(), 0.0F);
        assertEquals(150, downed().bleedoutTicks());
        alex.hurt(alex.damageSources().generic(), 0.1F);
        assertEquals(50, downed().bleedoutTicks());
        alex.hurt(alex.damageSources().generic(), 0.1F);
        assertEquals(1, downed().bleedoutTicks());
        game.ticks(1);
        assertTrue(downed().corpse());
    }
}

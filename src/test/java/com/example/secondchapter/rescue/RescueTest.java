/*
 * Covers starting and finishing revives with the players 2 blocks apart. The rescue key or a
 * main-hand right-click starts a 200-tick revive that uses one injector and brings the target up
 * at 10 health into a 100-tick get-up. A corpse takes 600 ticks instead. A revive fails on
 * distance, on a lost injector, or when the rescuer is hurt or downed. A downed player holding an
 * injector can run a 200-tick self-rescue that stands him up at once.
 */
package com.example.secondchapter.rescue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.secondchapter.Game;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** J5, J6 and J7: reviving another player by key or right-click, and reviving oneself. */
class RescueTest {
    private final Game game = new Game();
    private final ServerPlayer alex = game.join("Alex", 0.0);
    private final ServerPlayer steve = game.join("Steve", 2.0);

    private static int action(ServerPlayer player) {
        return player.getData(ModAttachments.PLAYER_ACTION).action();
    }

    /** Alex downed, Steve with two injectors pressing the rescue key. */
    private void startRevive() {
        steve.getInventory().add(Game.injectors(2));
        game.play(steve);
        Game.down(alex);
        game.pressRescue();
        assertEquals(PlayerActionData.REVIVE, action(steve));
        // Steve's rescue data records Alex's entity id, which ties the running revive to its
        // target.
        assertEquals(alex.getId(), steve.getData(ModAttachments.RESCUE_DATA).targetId());
    }

    @Test
    void theRescueKeyRevivesADownedPlayerAfterTenSeconds() {
        startRevive();
        // The press tick plus 199 ticks still leaves Alex downed; one more completes the revive.
        game.ticks(199);
        assertTrue(alex.getData(ModAttachments.DOWNED_DATA).downed());
        game.ticks(1);
        assertFalse(alex.getData(ModAttachments.DOWNED_DATA).downed());
        assertEquals(10.0F, alex.getHealth());
        PlayerActionData getUp = alex.getData(ModAttachments.PLAYER_ACTION);
        assertEquals(PlayerActionData.GET_UP, getUp.action());
        assertEquals(100, getUp.durationTicks());
        // Two injectors became one, so a revive uses exactly one.
        assertEquals(1, steve.getInventory().getItem(0).getCount());
        assertEquals(PlayerActionData.NONE, action(steve));
        assertEquals(List.of("Alex is down", "Alex was revived"), steve.chat);
        // Alex keeps the crawl pose through the 100-tick get-up and stands only when it ends.
        assertEquals(Pose.SWIMMING, alex.getPose());
        game.ticks(100);
        assertEquals(Pose.STANDING, alex.getPose());
    }

    @Test
    void aCorpseTakesThirtySeconds() {
        steve.getInventory().add(Game.injectors(1));
        game.play(steve);
        Game.down(alex);
        // 1200 ticks turn Alex into a corpse, and a revive of a corpse is set to 600 ticks, three
        // times the 200 for a living downed player.
        game.ticks(1200);
        game.pressRescue();
        assertEquals(600, steve.getData(ModAttachments.PLAYER_ACTION).durationTicks());
    }

    @Test
    void aReviveFailsOutOfRangeOrWithoutAnInjector() {
        startRevive();
        steve.teleportTo(5.0, 0.0, 0.0);
        // At 5 blocks the running revive stops on the next tick, and the rescuer is told it
        // failed.
        game.ticks(1);
        assertEquals(PlayerActionData.NONE, action(steve));
        assertEquals("Rescue failed", steve.chat.get(steve.chat.size() - 1));

        steve.teleportTo(2.0, 0.0, 0.0);
        // Tap mode starts only on a new press, so the key is released and pressed again before the
        // retry.
        game.releaseRescue();
        game.pressRescue();
        assertEquals(PlayerActionData.REVIVE, action(steve));
        steve.getInventory().setItem(0, ItemStack.EMPTY);
        game.ticks(1);
        assertEquals(PlayerActionData.NONE, action(steve));
        assertEquals(2, steve.chat.stream().filter("Rescue failed"::equals).count());
    }

    @Test
    void aReviveEndsWhenTheRescuerIsHurtOrDowned() {
        startRevive();
        // Even 1 damage to the rescuer ends the revive at once, without a tick.
        steve.hurt(steve.damageSources().generic(), 1.0F);
        assertEquals(PlayerActionData.NONE, action(steve));

        game.releaseRescue();
        game.pressRescue();
        assertEquals(PlayerActionData.REVIVE, action(steve));
        Game.down(steve);
        // Being downed clears the rescuer's link to his target and replaces his revive with his
        // own fall-down action.
        assertEquals(RescueData.DEFAULT, steve.getData(ModAttachments.RESCUE_DATA));
        assertEquals(PlayerActionData.FALL_DOWN, action(steve));
    }

    @Test
    void aNoInjectorOrOutOfRangePressStartsNothing() {
        game.play(steve);
        Game.down(alex);
        game.pressRescue();
        assertEquals(PlayerActionData.NONE, action(steve));
        steve.getInventory().add(Game.injectors(1));
        // 3.5 blocks is out of range, so a press starts nothing even with an injector.
        steve.teleportTo(3.5, 0.0, 0.0);
        game.releaseRescue();
        game.pressRescue();
        assertEquals(PlayerActionData.NONE, action(steve));
    }

    @Test
    void aRightClickWithTheInjectorInHandStartsTheRevive() {
        Game.down(alex);
        // Without an injector in the main hand the click fails and the reason goes to chat; an
        // injector held only in the offhand gives PASS, so offhand use is ignored instead of
        // failed.
        assertEquals(InteractionResult.FAIL, steve.interactOn(alex, InteractionHand.MAIN_HAND));
        assertEquals(List.of("Alex is down", "You need an adrenaline injector in your main hand"), steve.chat);
        assertEquals(PlayerActionData.NONE, action(steve));

        steve.getInventory().setItem(Inventory.SLOT_OFFHAND, Game.injectors(1));
        assertEquals(InteractionResult.PASS, steve.interactOn(alex, InteractionHand.OFF_HAND));
        steve.getInventory().swapHands();
        assertEquals(InteractionResult.SUCCESS, steve.interactOn(alex, InteractionHand.MAIN_HAND));
        assertEquals(PlayerActionData.REVIVE, action(steve));
        assertEquals(InteractionResult.PASS, alex.interactOn(steve, InteractionHand.MAIN_HAND));
    }

    @Test
    void aDownedPlayerWithAnInjectorRevivesHimselfAndStandsAtOnce() {
        alex.getInventory().add(Game.injectors(1));
        game.play(alex);
        Game.down(alex);
        // These ticks let the 32-tick fall-down end before the press.
        game.ticks(32);
        game.pressRescue();
        assertEquals(PlayerActionData.SELF_RESCUE, action(alex));
        game.ticks(199);
        assertTrue(alex.getData(ModAttachments.DOWNED_DATA).downed());
        game.ticks(1);
        assertFalse(alex.getData(ModAttachments.DOWNED_DATA).downed());
        assertTrue(alex.getInventory().getItem(0).isEmpty());
        // Unlike a revive by another player, a self-rescue has no get-up phase: Alex stands
        // straight away.
        assertEquals(Pose.STANDING, alex.getPose());
        assertEquals("Alex was revived", alex.chat.get(1));
    }

    @Test
    void aSelfRescueEndsWhenHurtOrWhenTheInjectorIsGone() {
        alex.getInventory().add(Game.injectors(1));
        game.play(alex);
        Game.down(alex);
        game.ticks(32);
        game.pressRescue();
        alex.hurt(alex.damageSources().generic(), 0.1F);
        assertEquals(PlayerActionData.NONE, action(alex));

        game.releaseRescue();
        game.pressRescue();
        assertEquals(PlayerActionData.SELF_RESCUE, action(alex));
        alex.getInventory().setItem(0, ItemStack.EMPTY);
        game.ticks(1);
        assertEquals(PlayerActionData.NONE, action(alex));
        // Losing the injector only ends the action; Alex stays downed.
        assertTrue(alex.getData(ModAttachments.DOWNED_DATA).downed());
    }
}

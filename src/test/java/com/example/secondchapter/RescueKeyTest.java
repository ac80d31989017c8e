/*
 * Drives the rescue key from the client side. In tap mode a press starts a revive that survives
 * the release. In hold mode a release or an open screen cancels it. A key still held across
 * leaving and joining a world counts as a new press. Hold mode is switched through the generated
 * config screen, not by setting the value directly.
 */
package com.example.secondchapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.secondchapter.rescue.ModAttachments;
import com.example.secondchapter.rescue.PlayerActionData;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;

/** J8 and J9: the rescue key in tap and hold mode, and the setting that switches them. */
class RescueKeyTest {
    private final Game game = new Game();
    private final ServerPlayer alex = game.join("Alex", 0.0);
    private final ServerPlayer steve = game.join("Steve", 2.0);

    private int stevesAction() {
        return steve.getData(ModAttachments.PLAYER_ACTION).action();
    }

    private void downAlexNextToSteve() {
        steve.getInventory().add(Game.injectors(1));
        game.play(steve);
        Game.down(alex);
    }

    @Test
    void theRescueKeySwapsNoHandsAndTapModeStartsOnThePress() {
        downAlexNextToSteve();
        game.pressRescue();
        // The injector stays in slot 0 and the offhand stays empty, so pressing F did not also
        // move items between the hands.
        assertFalse(steve.getInventory().getItem(0).isEmpty());
        assertTrue(steve.getInventory().getItem(Inventory.SLOT_OFFHAND).isEmpty());
        assertEquals(PlayerActionData.REVIVE, stevesAction());
        game.releaseRescue();
        assertEquals(PlayerActionData.REVIVE, stevesAction());
    }

    @Test
    void holdModeFromTheConfigScreenCancelsOnReleaseOrAnOpenScreen() {
        assertFalse(Config.RESCUE_HOLD_MODE.get());
        ModContainer container = ModLoader.getContainer("secondchapter");
        ConfigurationScreen screen = (ConfigurationScreen) container.getCustomExtension(IConfigScreenFactory.class)
                .orElseThrow().createScreen(container, null);
        // The only config entry is the hold-mode boolean, and setting it through the entry changes
        // Config.RESCUE_HOLD_MODE, as the later cancel on release shows.
        ConfigurationScreen.Entry entry = screen.getEntries().get(0);
        assertEquals("Hold to Rescue", entry.label());
        ((ModConfigSpec.BooleanValue) entry.value()).set(true);

        downAlexNextToSteve();
        game.pressRescue();
        assertEquals(PlayerActionData.REVIVE, stevesAction());
        game.releaseRescue();
        assertEquals(PlayerActionData.NONE, stevesAction());
        game.pressRescue();
        assertEquals(PlayerActionData.REVIVE, stevesAction());
        // A non-null screen on the next client tick ends the held revive just as a release would.
        game.client.screen = new Screen();
        game.ticks(1);
        assertEquals(PlayerActionData.NONE, stevesAction());
    }

    @Test
    void aKeyHeldWhileLeavingTheWorldPressesAgainOnJoining() {
        game.play(steve);
        game.pressRescue();
        game.client.leaveWorld();
        // This tick runs with no player, the same step Game uses to clear edge state, yet the key
        // is still down after Steve joins, and the next tick starts the revive.
        game.client.tick();
        downAlexNextToSteve();
        game.ticks(1);
        assertEquals(PlayerActionData.REVIVE, stevesAction());
    }
}

/*
 * Checks the attachments beyond a single tick. Their values reach the client as decoded copies,
 * only the downed state survives a rejoin, and a running revive is torn down when either side
 * leaves, changes dimension, respawns or turns spectator. Revives here start with a main-hand
 * right-click, which starts them without a tick.
 */
package com.example.secondchapter.rescue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.example.secondchapter.Game;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** J14 and J15: what travels to the client, what is saved, and what is cleared when players come and go. */
class StateTest {
    private final Game game = new Game();
    private final PlayerList players = game.server.getPlayerList();
    /**
     * Not final, because tests replace Alex with the player created on rejoin or respawn.
     */
    private ServerPlayer alex = game.join("Alex", 0.0);
    private final ServerPlayer steve = game.join("Steve", 2.0);

    private void startRevive() {
        steve.getInventory().add(Game.injectors(1));
        steve.interactOn(alex, InteractionHand.MAIN_HAND);
        assertEquals(PlayerActionData.REVIVE, steve.getData(ModAttachments.PLAYER_ACTION).action());
    }

    private void assertStevesRescueEnded() {
        assertEquals(RescueData.DEFAULT, steve.getData(ModAttachments.RESCUE_DATA));
        assertEquals(PlayerActionData.DEFAULT, steve.getData(ModAttachments.PLAYER_ACTION));
    }

    @Test
    void theAttachmentsReachTheClientThroughTheirStreamCodecs() {
        game.play(steve);
        Game.down(alex);
        startRevive();
        game.ticks(5);
        Player clientSteve = game.client.player;
        Player clientAlex = (Player) game.client.level.getEntity(alex.getId());
        // Five ticks after the click, the revive progress is 5 and Alex's bleedout 1195, the same
        // on both sides.
        assertEquals(new RescueData(alex.getId(), 5), clientSteve.getData(ModAttachments.RESCUE_DATA));
        assertEquals(steve.getData(ModAttachments.PLAYER_ACTION), clientSteve.getData(ModAttachments.PLAYER_ACTION));
        assertEquals(new DownedData(true, false, 1195), clientAlex.getData(ModAttachments.DOWNED_DATA));
        // Equal but not the same object, so the client holds its own copy built from the synced
        // data.
        assertNotSame(alex.getData(ModAttachments.DOWNED_DATA), clientAlex.getData(ModAttachments.DOWNED_DATA));
    }

    @Test
    void onlyTheDownedStateIsSavedAndAMissingCorpseLoadsAsFalse() {
        Game.down(alex);
        startRevive();
        players.remove(alex);
        players.remove(steve);
        alex = players.placeNewPlayer("Alex");
        ServerPlayer steveAgain = players.placeNewPlayer("Steve");
        // Rejoining keeps the downed flag and the untouched 1200-tick bleedout but drops both
        // players' actions, since only the downed data is saved.
        assertEquals(new DownedData(true, false, 1200), alex.getData(ModAttachments.DOWNED_DATA));
        assertEquals(PlayerActionData.DEFAULT, alex.getData(ModAttachments.PLAYER_ACTION));
        assertEquals(PlayerActionData.DEFAULT, steveAgain.getData(ModAttachments.PLAYER_ACTION));

        alex.loadAttachments(JsonParser.parseString(
                "{\"secondchapter:downed_data\": {\"downed\": true, \"bleedout_ticks\": 5}}").getAsJsonObject());
        assertEquals(new DownedData(true, false, 5), alex.getData(ModAttachments.DOWNED_DATA));
    }

    @Test
    void aRescueEndsWhenEitherSideLeavesTravelsRespawnsOrSpectates() {
        Game.down(alex);
        startRevive();
        players.remove(alex);
        // Alex leaving ends Steve's revive on the spot.
        assertStevesRescueEnded();

        alex = players.placeNewPlayer("Alex");
        startRevive();
        // The rescuer changing dimension ends it the same way.
        steve.changeDimension(Level.NETHER);
        assertStevesRescueEnded();

        steve.changeDimension(Level.OVERWORLD);
        startRevive();
        ServerPlayer respawned = players.respawn(alex);
        assertStevesRescueEnded();
        // Respawning also resets the new player's downed data.
        assertEquals(DownedData.DEFAULT, respawned.getData(ModAttachments.DOWNED_DATA));

        alex = respawned;
        Game.down(alex);
        startRevive();
        steve.setSpectator(true);
        // Spectator mode ends the revive on the next tick, not at the switch.
        game.ticks(1);
        assertStevesRescueEnded();
    }
}

/*
 * Runs the stubbed client and integrated server through Game and checks what the mod draws for
 * downed and acting players and for the injector item. Each test joins Alex and Steve, picks the
 * local player with game.play, downs a player, presses rescue or keys, advances ticks and then
 * renders a Minecraft.Frame. In that frame, played() lists each controller's clip and tick on one
 * model, and verticesWith() counts what landed under one texture. The head test instead drives the
 * model's animation by hand, once with GeckoLib's model data and once without.
 */
package com.example.secondchapter.rescue.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.secondchapter.Game;
import com.example.secondchapter.SecondChapterMod;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.data.EntityModelData;

/** J12 and J13: downed and acting players drawn with the mod's model, and the injector item. */
class RenderTest {
    private static final String PLAYER_MODEL = "geo/entity/rescue_player.geo.json";
    private static final String INJECTOR_MODEL = "geo/item/adrenaline_injector.geo.json";
    private final Game game = new Game();
    /**
     * Every test starts with both players joined to one game and then picks one of them with
     * game.play.
     */
    private final ServerPlayer alex = game.join("Alex", 0.0);
    private final ServerPlayer steve = game.join("Steve", 2.0);

    /** Each controller's clip of the given model, as "controller animation tick". */
    private static List<String> played(Minecraft.Frame frame, String model) {
        // Keeps only the clips on the given model, in the frame's order, so a test can compare the
        // whole list at once.
        return frame.animations().stream().filter(played -> played.model().path().equals(model))
                .map(played -> played.controller() + " " + played.animation() + " " + played.tick()).toList();
    }

    private static int verticesWith(MultiBufferSource.BufferSource buffers, String texture) {
        // Sums over every render type whose texture has this path, so draws split across several
        // buffers still add up.
        return buffers.buffers.entrySet().stream().filter(entry -> entry.getKey().texture().path().equals(texture))
                .mapToInt(entry -> entry.getValue().vertices().size()).sum();
    }

    @Test
    void aFallingPlayerIsDrawnWithTheFallDownClipAtTheActionsTick() {
        game.play(steve);
        Game.down(alex);
        game.ticks(10);
        Minecraft.Frame frame = game.client.renderFrame(0.5F);
        // Only the downed Alex is replaced by the mod's model; Steve, who is not downed, keeps the
        // vanilla renderer.
        assertEquals(Map.of("Alex", "replaced", "Steve", "vanilla"), frame.players());
        // The fall-down is ten ticks old, and the 0.5 partial tick makes it 10.5.
        assertEquals(List.of("player_action animation.patient.fall_down 10.5"), played(frame, PLAYER_MODEL));
        // The replaced model uses the wide default skin, so its vertices land under steve.png.
        assertEquals(48, verticesWith(frame.buffers(), "textures/entity/player/wide/steve.png"));

        // On an old world the partial tick still counts: a fall-down 9 ticks old at game time 20,000,000.
        Game oldWorld = new Game();
        ServerPlayer patient = oldWorld.join("Alex", 0.0);
        oldWorld.play(patient);
        oldWorld.server.overworld().setGameTime(19_999_991L);
        Game.down(patient);
        oldWorld.ticks(9);
        // A float near 20,000,000 moves in steps of 2, so these quarter ticks only survive if the
        // clip's tick is counted from the action's start.
        for (float partialTick : new float[] {0.0F, 0.25F, 0.5F, 0.75F}) {
            assertEquals(List.of("player_action animation.patient.fall_down " + (9.0 + partialTick)),
                    played(oldWorld.client.renderFrame(partialTick), PLAYER_MODEL));
        }
    }

    @Test
    void aReviveDrawsTheInjectorAtTheRescuersSocketOnTheSameClock() {
        steve.getInventory().add(Game.injectors(1));
        game.play(steve);
        Game.down(alex);
        game.pressRescue();
        game.ticks(49);
        Minecraft.Frame frame = game.client.renderFrame(0.0F);
        assertEquals(List.of("player_action animation.patient.downed_idle 14.0",
                "player_action animation.rescue.revive 49.0"), played(frame, PLAYER_MODEL));
        // The injector clip runs on the same controller and at the same 49.0 as the rescuer's
        // revive.
        assertEquals(List.of("player_action animation.medical_injector.revive 49.0"), played(frame, INJECTOR_MODEL));
        // 24 is what one renderStatic of a single injector draws in the item test below.
        assertEquals(24, verticesWith(frame.buffers(), "textures/item/adrenaline_injector.png"));
    }

    @Test
    void aSelfRescueUsesTheInjectorsSelfClip() {
        alex.getInventory().add(Game.injectors(1));
        game.play(alex);
        Game.down(alex);
        // Rescue is pressed 32 ticks into the downed state, and both self_rescue clips count from
        // the press, so 100 ticks later they read 100.0.
        game.ticks(32);
        game.pressRescue();
        game.ticks(100);
        Minecraft.Frame frame = game.client.renderFrame(0.0F);
        assertEquals(List.of("player_action animation.patient.self_rescue 100.0"), played(frame, PLAYER_MODEL));
        assertEquals(List.of("player_action animation.medical_injector.self_rescue 100.0"),
                played(frame, INJECTOR_MODEL));
    }

    @Test
    void aCrawlingPlayerPlaysHisDirectionsClipAndRaisesHisHead() {
        game.play(alex);
        Game.down(alex);
        game.ticks(36);
        // Without movement the downed player shows the idle clip, here at its first tick.
        assertEquals(List.of("player_action animation.patient.downed_idle 0.0"),
                played(game.client.renderFrame(0.0F), PLAYER_MODEL));
        game.client.pressKey(GLFW.GLFW_KEY_W);
        game.ticks(1);
        // Crawling adds a second controller, head_transition, whose raise_head is at 0.0 while
        // crawl_forward is one tick in.
        assertEquals(List.of("player_action animation.patient.crawl_forward 1.0",
                "head_transition animation.patient.raise_head 0.0"), played(game.client.renderFrame(0.0F), PLAYER_MODEL));
    }

    @Test
    void aCrawlingHeadTurnsTheSameWayWithTheRenderersModelDataAsWithout() {
        game.play(alex);
        Game.down(alex);
        game.ticks(36);
        game.client.pressKey(GLFW.GLFW_KEY_W);
        game.ticks(1);
        Player player = game.client.player;
        // At partial tick 0 the previous-tick angles are the ones that count, so each is set
        // alongside the current one.
        player.yBodyRot = player.yBodyRotO = 0.0F;
        player.yHeadRot = player.yHeadRotO = 20.0F;
        player.setXRot(player.xRotO = -10.0F);
        List<Float> turns = new ArrayList<>();
        // One pass gives a ticket whose angles have the opposite signs to the player's look, the
        // other gives none; both must turn the head alike.
        for (EntityModelData data : Arrays.asList(new EntityModelData(false, false, -20.0F, 10.0F), null)) {
            RescuePlayerModel model = new RescuePlayerModel();
            RescuePlayerAnimatable animatable = new RescuePlayerAnimatable();
            animatable.prepare(player, 0.0F, 1L);
            model.getBakedModel(model.getModelResource(animatable));
            AnimationState<RescuePlayerAnimatable> state = new AnimationState<>(animatable, 0.0F);
            state.setData(DataTickets.ENTITY_MODEL_DATA, data);
            model.handleAnimations(animatable, 1L, state);
            GeoBone head = model.getAnimationProcessor().getBone("head");
            turns.addAll(List.of(head.getRotX(), head.getRotY()));
        }
        // Looking 20 degrees right of the body and 10 up gives the head bone +10 about X and -20 about Y, as in GeckoLib.
        float up = (float) Math.toRadians(10.0);
        float right = (float) Math.toRadians(-20.0);
        assertEquals(List.of(up, right, up, right), turns);
    }

    @Test
    void theInjectorItemDrawsWithItsModelThroughOneRenderer() {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        game.client.getItemRenderer().renderStatic(Game.injectors(1), new PoseStack(), buffers, Minecraft.FULL_BRIGHT);
        assertEquals(24, verticesWith(buffers, "textures/item/adrenaline_injector.png"));

        // A one-slot array lets the lambda hand out the provider it receives.
        GeoRenderProvider[] provider = new GeoRenderProvider[1];
        SecondChapterMod.ADRENALINE_INJECTOR.get().createGeoRenderer(created -> provider[0] = created);
        // Two calls must give one renderer, not a new one each time.
        assertSame(provider[0].getGeoItemRenderer(), provider[0].getGeoItemRenderer());
    }
}

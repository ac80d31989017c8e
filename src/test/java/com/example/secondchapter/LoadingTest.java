/*
 * Loads the mod through a fresh Game and checks what loading must leave behind: the item registry
 * entry, the three attachment types in order, the serverbound rescue payload, the rescue key bound
 * to F, the two HUD layers, the single client config with its screen factory, the load log, and
 * the player renderer that takes over once a player is downed.
 */
package com.example.secondchapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.secondchapter.rescue.RescueInputPayload;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class LoadingTest {
    @Test
    void loadingRegistersWhatTheModUses() {
        Game game = new Game();
        assertSame(SecondChapterMod.ADRENALINE_INJECTOR.get(),
                BuiltInRegistries.ITEM.get(ResourceLocation.parse("secondchapter:adrenaline_injector")));
        // Compared as a string, so the registration order of the attachment types is part of the
        // check.
        assertEquals("[secondchapter:downed_data, secondchapter:rescue_data, secondchapter:player_action]",
                NeoForgeRegistries.ATTACHMENT_TYPES.keySet().toString());
        assertTrue(PayloadRegistrar.TO_SERVER.containsKey(RescueInputPayload.TYPE.id()));
        assertTrue(game.client.options.keyMappings.contains(SecondChapterClient.RESCUE_KEY));
        assertEquals(GLFW.GLFW_KEY_F, SecondChapterClient.RESCUE_KEY.getKey().getValue());
        assertEquals("[secondchapter:action_countdown, secondchapter:rescue_key_hint]",
                game.client.guiLayers.keySet().toString());
        ModContainer container = ModLoader.getContainer("secondchapter");
        assertEquals(List.of(Config.SPEC), container.getConfigs().stream().map(ModConfig::spec).toList());
        assertTrue(container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        // The captured log is passed as the failure message, so a failing run prints what was
        // logged.
        assertTrue(Game.LOAD_LOG.contains("MINECRAFT NAME >> Dev"), Game.LOAD_LOG);

        // The renderer made on AddLayers takes over the draw of a downed player.
        ServerPlayer alex = game.join("Alex", 0.0);
        game.play(alex);
        Game.down(alex);
        game.ticks(1);
        // One tick after the lethal hit, the frame records Alex as drawn by the replacing
        // renderer.
        assertEquals("replaced", game.client.renderFrame(0.0F).players().get("Alex"));
    }
}

/*
 * Test harness that loads the mod once for the test JVM and gives each test a reset client, a new
 * server, players placed along the x axis, and helpers for ticking, lethal hits, injector stacks
 * and the rescue key. A test joins its players first and then picks which one the client plays.
 * Ticks then go through the client while a player is played, and straight to the server otherwise.
 */
package com.example.secondchapter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

import org.lwjgl.glfw.GLFW;

/** Drives the mod through the host stand-in as the game does: one server, the client, their ticks and keys. */
public final class Game {
    /** What the mod logged while it loaded. */
    public static final String LOAD_LOG;

    static {
        // Standard error is redirected while the mod loads so its log lines can be checked later;
        // the finally restores it even if loading throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            ModLoader.load();
        } finally {
            System.setErr(err);
        }
        LOAD_LOG = log.toString();
    }

    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft client = Minecraft.getInstance();

    /** A fresh world: no keys down, tap mode, and a client tick without a player to clear the key's edge state. */
    public Game() {
        client.leaveWorld();
        client.screen = null;
        for (KeyMapping key : client.options.keyMappings) {
            key.setDown(false);
            // consumeClick returns true once for each buffered click, so looping until it is false
            // empties the queue.
            while (key.consumeClick()) {
                // drop clicks left by an earlier test
            }
        }
        Config.RESCUE_HOLD_MODE.set(false);
        client.tick();
    }

    public ServerPlayer join(String name, double x) {
        ServerPlayer player = server.getPlayerList().placeNewPlayer(name);
        // Players stand at y and z zero, so two players are exactly their x difference apart; for
        // example, 0 and 2 give 2 blocks.
        player.teleportTo(x, 0.0, 0.0);
        return player;
    }

    public void play(ServerPlayer player) {
        client.joinWorld(server, player);
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) {
            if (client.player != null) client.tick();
            else server.tickServer();
        }
    }

    /** A hit that would kill. */
    public static void down(Player player) {
        // 100 damage is well above a vanilla player's 20 health, so the hit is lethal unless the
        // mod steps in.
        player.hurt(player.damageSources().generic(), 100.0F);
    }

    public static ItemStack injectors(int count) {
        return new ItemStack(SecondChapterMod.ADRENALINE_INJECTOR.get(), count);
    }

    public void pressRescue() {
        // Each press or release is followed by one tick, so the key state has been read before the
        // helper returns.
        client.pressKey(GLFW.GLFW_KEY_F);
        ticks(1);
    }

    public void releaseRescue() {
        client.releaseKey(GLFW.GLFW_KEY_F);
        ticks(1);
    }
}

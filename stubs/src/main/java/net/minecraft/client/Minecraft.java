// Host stand-in for Minecraft 1.21.1 (not the game): the client, its keys, its tick, its frame and its mirror of the
// integrated server's players.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

import software.bernie.geckolib.model.GeoModel;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** Full brightness, as packed light. */
    public static final int FULL_BRIGHT = 0xF000F0;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    public LocalPlayer player;
    public Level level;
    public Screen screen;
    private final User user = new User("Dev");
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private Entity cameraEntity;
    private MinecraftServer server;
    private UUID localPlayerId;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public User getUser() {
        return user;
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    /** Plays as the given player of the integrated server; calling it again switches to another joined player. */
    public void joinWorld(MinecraftServer server, ServerPlayer as) {
        this.server = server;
        localPlayerId = as.getUUID();
        level = null;
        player = null;
        sync();
    }

    public void leaveWorld() {
        server = null;
        localPlayerId = null;
        level = null;
        player = null;
        cameraEntity = null;
    }

    public ServerPlayer getServerPlayer() {
        if (server == null) throw new IllegalStateException("Not connected to a server");
        ServerPlayer self = localOnServer();
        if (self == null) throw new IllegalStateException("The local player is not on the server");
        return self;
    }

    private ServerPlayer localOnServer() {
        return server.getPlayerList().getPlayers().stream()
                .filter(candidate -> candidate.getUUID().equals(localPlayerId)).findFirst().orElse(null);
    }

    /** With no screen open, a press sets every binding of the key down and queues one click on each. */
    public void pressKey(int keyCode) {
        if (screen != null) return;
        for (KeyMapping key : options.keyMappings) {
            if (key.getKey().getValue() == keyCode) {
                key.setDown(true);
                key.click();
            }
        }
    }

    public void releaseKey(int keyCode) {
        options.keyMappings.stream().filter(key -> key.getKey().getValue() == keyCode).forEach(key -> key.setDown(false));
    }

    /** One game tick: the client's own, then the integrated server's, then the server's players copied here. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null) {
            // The offhand swap below is applied straight to the server player's inventory, where
            // the game sends the server a player action instead.
            ServerPlayer self = getServerPlayer();
            while (screen == null && options.keySwapOffhand.consumeClick()) self.getInventory().swapHands();
            Input input = player.input;
            input.up = options.keyUp.isDown();
            input.down = options.keyDown.isDown();
            input.left = options.keyLeft.isDown();
            input.right = options.keyRight.isDown();
            input.forwardImpulse = impulse(input.up, input.down);
            input.leftImpulse = impulse(input.left, input.right);
            input.jumping = options.keyJump.isDown();
            NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
            // What the client sends the server about its player: input and look.
            self.xxa = input.leftImpulse;
            self.zza = input.forwardImpulse;
            self.setJumping(input.jumping);
            self.setYRot(player.getYRot());
            self.setXRot(player.getXRot());
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (server != null) {
            // The integrated server is ticked inline right after the client's tick, while in the
            // game it runs on a thread of its own.
            server.tickServer();
            sync();
        }
    }

    private static float impulse(boolean positive, boolean negative) {
        return positive == negative ? 0.0F : positive ? 1.0F : -1.0F;
    }

    /** Mirrors the players of the local player's level, with the same ids, each attachment sent through its codec. */
    private void sync() {
        ServerPlayer self = localOnServer();
        if (self == null) {
            leaveWorld();
            return;
        }
        Level source = self.level();
        if (level == null || level.dimension() != source.dimension()) level = new Level(source.dimension(), null, true);
        level.setGameTime(source.getGameTime());
        List<Player> mirrors = new ArrayList<>();
        for (Player original : source.players()) {
            boolean local = original == self;
            Entity known = level.getEntity(original.getId());
            Player mirror = known instanceof Player existing && existing instanceof LocalPlayer == local ? existing
                    : local ? new LocalPlayer(level, original.getId(), original.getName().getString())
                    : new AbstractClientPlayer(level, original.getId(), original.getName().getString());
            mirror.copyFrom(original, !local || mirror != known);
            mirrors.add(mirror);
        }
        level.players().clear();
        level.players().addAll(mirrors);
        if (player != level.getEntity(self.getId())) {
            player = (LocalPlayer) level.getEntity(self.getId());
            cameraEntity = player;
        }
    }

    /** Posts the frame event, offers each player to RenderPlayerEvent, then draws the HUD layers at GUI scale 2. */
    public Frame renderFrame(float partialTick) {
        DeltaTracker delta = runsNormally -> partialTick;
        BufferUploader.DRAWN.clear();
        GeoModel.PLAYED.clear();
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        Map<String, String> players = new LinkedHashMap<>();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        for (Player shown : level == null ? List.<Player>of() : level.players()) {
            // Only the Pre event is posted: a player left uncanceled is reported as vanilla but
            // nothing is drawn for it, where the game would go on to run its player renderer.
            boolean replaced = NeoForge.EVENT_BUS.post(
                    new RenderPlayerEvent.Pre(shown, partialTick, new PoseStack(), buffers, FULL_BRIGHT)).isCanceled();
            players.put(shown.getName().getString(), replaced ? "replaced" : "vanilla");
        }
        // The HUD is laid out on a fixed 427 by 240 area; the game sizes it from the window and
        // the GUI scale.
        GuiGraphics gui = new GuiGraphics(427, 240);
        guiLayers.values().forEach(layer -> layer.render(gui, delta));
        return new Frame(players, buffers, gui.texts, List.copyOf(BufferUploader.DRAWN), List.copyOf(GeoModel.PLAYED));
    }

    /** What a frame drew: each player's draw, the world's buffers, the HUD's text and meshes, the animations played. */
    public record Frame(Map<String, String> players, MultiBufferSource.BufferSource buffers, List<GuiGraphics.Text> texts,
                        List<MeshData> meshes, List<GeoModel.Played> animations) {
    }
}

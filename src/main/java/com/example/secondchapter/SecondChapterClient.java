/*
 * Runs the client half of the rescue feature: it turns the rescue key into press, hold and release
 * packets for the server, swaps in a custom player renderer while
 * `RescuePlayerRenderer.shouldRender` accepts a player, and draws two HUD layers. The HUD layers
 * are a circular countdown and a rescue key hint. Both read the attachments on the local player
 * and on other players. Two static fields carry state between events: the renderer built in
 * `onAddLayers`, and the previous key state, which only `onClientTick` updates. Player rendering
 * stays vanilla until `onAddLayers` has run.
 */
package com.example.secondchapter;

import com.example.secondchapter.rescue.DownedData;
import com.example.secondchapter.rescue.DownedEventHandler;
import com.example.secondchapter.rescue.ModAttachments;
import com.example.secondchapter.rescue.PlayerActionData;
import com.example.secondchapter.rescue.RescueData;
import com.example.secondchapter.rescue.RescueHandler;
import com.example.secondchapter.rescue.RescueInputPayload;
import com.example.secondchapter.rescue.client.RescuePlayerRenderer;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

// This class will not load on dedicated servers. Accessing client side code from here is safe.
@Mod(value = "secondchapter", dist = Dist.CLIENT)
// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = "secondchapter", value = Dist.CLIENT)
public class SecondChapterClient {

    /**
     * Null until `onAddLayers` runs; each later firing of that event replaces it, and
     * `onRenderPlayer` leaves vanilla rendering alone while it is null.
     */
    private static RescuePlayerRenderer playerActionRenderer;

    /** Keybinding for rescuing a nearby downed ally or yourself. */
    public static final KeyMapping RESCUE_KEY = new KeyMapping(
            "key.secondchapter.rescue",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F,
            "key.category.secondchapter");

    /** Key state from the previous tick, used to detect press and release edges. */
    private static boolean rescueKeyWasDown;

    /**
     * The mapping must be registered in this event, or its pressed state is never updated and
     * `isDown` stays false.
     */
    @SubscribeEvent
    static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(RESCUE_KEY);
    }

    public SecondChapterClient(ModContainer container) {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        // Do not forget to add translations for your config options to the en_us.json file.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        SecondChapterMod.LOGGER.info("HELLO FROM CLIENT SETUP");
        SecondChapterMod.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }

    /**
     * The context supplies the baked models the custom renderer needs, which is why the renderer
     * cannot be built earlier.
     */
    @SubscribeEvent
    static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        playerActionRenderer = new RescuePlayerRenderer(event.getContext());
    }

    /**
     * With default bindings this always applies, because both the rescue key and vanilla
     * swap-offhand default to F.
     */
    @SubscribeEvent
    static void onClientTickPre(ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        // With a screen open the clicks are left alone, matching `onClientTick`, which treats the
        // key as up while a screen is shown.
        if (mc.player == null || mc.screen != null) return;

        KeyMapping vanillaOffhandKey = mc.options.keySwapOffhand;
        // Only the bound key is compared; if the bindings differ, swap-offhand keeps working
        // normally.
        if (!RESCUE_KEY.getKey().equals(vanillaOffhandKey.getKey())) return;

        while (vanillaOffhandKey.consumeClick()) {
            // Consume vanilla swap-hand clicks while both share a key so one press cannot do two actions.
        }
    }

    /**
     * Edge detection example: holding the key for three ticks gives pressed on the first tick, no
     * edge on the next two, and released on the first tick it is up.
     */
    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        // Clearing the flag while there is no player means a key still held when a world loads
        // counts as a fresh press.
        if (Minecraft.getInstance().player == null) {
            rescueKeyWasDown = false;
            return;
        }
        // An open screen counts as the key being up, so opening a menu mid-hold produces a release
        // edge, which in hold mode sends `HOLD_STOP`.
        boolean down = Minecraft.getInstance().screen == null && RESCUE_KEY.isDown();
        boolean pressed = down && !rescueKeyWasDown;
        boolean released = !down && rescueKeyWasDown;
        rescueKeyWasDown = down;

        // The config value is read every tick, so switching modes takes effect on the next edge.
        if (Config.RESCUE_HOLD_MODE.get()) {
            // Hold-to-rescue: forward the press and release edges to the server.
            if (pressed) {
                // Hold mode sends HOLD_START on the press edge and HOLD_STOP on the release edge.
                // Tap mode sends PRESS on press only.
                PacketDistributor.sendToServer(new RescueInputPayload(RescueInputPayload.ACTION_HOLD_START));
            } else if (released) {
                PacketDistributor.sendToServer(new RescueInputPayload(RescueInputPayload.ACTION_HOLD_STOP));
            }
        } else {
            // Tap mode keeps the press-to-start behavior.
            if (pressed) {
                PacketDistributor.sendToServer(new RescueInputPayload(RescueInputPayload.ACTION_PRESS));
            }
        }
    }

    /**
     * When the custom renderer accepts the player, the vanilla render is cancelled and replaced
     * entirely, using the same pose stack, buffers and light.
     */
    @SubscribeEvent
    static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        if (playerActionRenderer == null || !RescuePlayerRenderer.shouldRender(player)) return;

        event.setCanceled(true);
        float partialTick = event.getPartialTick();
        // `rotLerp` blends the previous and current body yaw by the partial tick and wraps across
        // ±180 degrees, giving the yaw vanilla would have passed.
        float entityYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
        playerActionRenderer.render(
                player,
                entityYaw,
                partialTick,
                event.getPoseStack(),
                event.getMultiBufferSource(),
                event.getPackedLight());
    }

    /**
     * A circular countdown gauge drawn around the screen center: the solid part shows the
     * elapsed progress (or the remaining time when {@code progress} is false), the faded part the rest.
     */
    private record CountdownHud(
            String labelKey, int remainingTicks, int totalTicks, boolean progress, int solid, int faded) {}

    private static CountdownHud countdownFor(Player me) {
        // Dead or spectating players see no gauge; a null result hides the countdown layer.
        if (!me.isAlive() || me.isSpectator()) return null;
        // Game time is the clock for both `active` checks and the remaining-tick counts below.
        long gameTime = me.level().getGameTime();
        DownedData downedData = me.getData(ModAttachments.DOWNED_DATA);
        PlayerActionData actionData = me.getData(ModAttachments.PLAYER_ACTION);

        // Priority 1: exiting downed yourself (self-rescue countdown).
        if (downedData.downed() && !downedData.corpse()
                && actionData.action() == PlayerActionData.SELF_RESCUE
                && actionData.active(gameTime)) {
            return rescueCountdown("hud.secondchapter.timer.self_rescue", actionData, gameTime);
        }

        // Priority 2: you are reviving a downed player.
        if (!downedData.downed() && actionData.action() == PlayerActionData.REVIVE
                && actionData.active(gameTime)) {
            // The revive gauge shows only while the target entity is still a living, downed
            // player. Otherwise control falls through, and because this player is not downed the
            // method returns null.
            Entity target = me.level().getEntity(me.getData(ModAttachments.RESCUE_DATA).targetId());
            if (target instanceof Player downedTarget
                    && downedTarget.isAlive()
                    && downedTarget.getData(ModAttachments.DOWNED_DATA).downed()) {
                return rescueCountdown("hud.secondchapter.timer.reviving", actionData, gameTime);
            }
        }

        // Priority 3: someone reviving you, otherwise your own bleedout.
        if (!downedData.downed()) return null;
        // A helper's revive takes precedence over the bleedout timer, so the downed player sees
        // the revive fill instead.
        PlayerActionData helperAction = rescueTargetingMe(me, gameTime);
        if (helperAction != null) {
            return rescueCountdown("hud.secondchapter.timer.being_revived", helperAction, gameTime);
        }
        // Bleedout and corpse timers count down (`progress` false), so the solid arc shrinks. Red
        // marks bleedout and amber marks corpse, and each faded colour keeps the same RGB at alpha
        // `0x55`.
        return new CountdownHud(
                downedData.corpse() ? "hud.secondchapter.timer.corpse" : "hud.secondchapter.timer.bleedout",
                Math.max(0, downedData.bleedoutTicks()),
                downedData.corpse()
                        ? DownedEventHandler.CORPSE_TICKS
                        : DownedEventHandler.BLEEDOUT_TICKS,
                false,
                downedData.corpse() ? 0xFFFFCC00 : 0xFFFF4444,
                downedData.corpse() ? 0x55FFCC00 : 0x55FF4444);
    }

    /**
     * Rescue gauges use green with `progress` true, so the solid arc grows as remaining ticks
     * fall.
     */
    private static CountdownHud rescueCountdown(String labelKey, PlayerActionData actionData, long gameTime) {
        return new CountdownHud(labelKey,
                actionData.remainingTicks(gameTime),
                actionData.durationTicks(),
                true,
                0xFF34C759,
                0x5534C759);
    }

    /** The revive progress of the first player found currently reviving {@code me}. */
    private static PlayerActionData rescueTargetingMe(Player me, long gameTime) {
        // Returns the first match in `players()` order, not the nearest. A match must be another
        // living, not removed, not downed player whose rescue target id equals this player's id
        // and whose revive is active.
        for (Player other : me.level().players()) {
            if (other == me || !other.isAlive() || other.isRemoved()) continue;
            if (other.getData(ModAttachments.DOWNED_DATA).downed()) continue;
            if (other.getData(ModAttachments.RESCUE_DATA).targetId() != me.getId()) continue;
            PlayerActionData actionData = other.getData(ModAttachments.PLAYER_ACTION);
            if (actionData.action() == PlayerActionData.REVIVE && actionData.active(gameTime)) {
                return actionData;
            }
        }
        return null;
    }

    @SubscribeEvent
    static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // Each frame the countdown is recomputed from scratch; nothing is cached between frames.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("secondchapter", "action_countdown"),
                (guiGraphics, deltaTracker) -> {
                    LocalPlayer me = Minecraft.getInstance().player;
                    if (me == null) return;
                    CountdownHud hud = countdownFor(me);
                    if (hud == null) return;

                    int centerX = guiGraphics.guiWidth() / 2;
                    int centerY = guiGraphics.guiHeight() / 2;

                    // Example: 30 of 100 ticks remaining gives a ratio of 0.3. A rescue gauge then
                    // fills 0.7 of the ring in solid and 0.3 faded, while a bleedout gauge fills
                    // 0.3 solid.
                    float ratio = Mth.clamp((float) hud.remainingTicks() / hud.totalTicks(), 0F, 1F);
                    float filled = hud.progress() ? 1F - ratio : ratio;
                    drawRing(guiGraphics, centerX, centerY, 30F, 24F, 0F, filled, hud.solid());
                    drawRing(guiGraphics, centerX, centerY, 30F, 24F, filled, 1F, hud.faded());

                    guiGraphics.drawCenteredString(
                            Minecraft.getInstance().font,
                            Component.translatable(hud.labelKey()),
                            centerX,
                            centerY - 43,
                            hud.solid());
                    // `(remaining + 19) / 20` rounds up to whole seconds: 21 ticks shows 2, 20
                    // shows 1, and 0 shows 0.
                    guiGraphics.drawCenteredString(
                            Minecraft.getInstance().font,
                            Component.translatable("hud.secondchapter.countdown_seconds",
                                    (hud.remainingTicks() + 19) / 20),
                            centerX,
                            centerY - 4,
                            hud.solid());
                });
        // The hint is hidden while an action is active, while a rescue target is set, or for a
        // corpse. Outside self-recovery it also needs a downed player within reach.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("secondchapter", "rescue_key_hint"),
                (guiGraphics, deltaTracker) -> {
                    LocalPlayer player = Minecraft.getInstance().player;
                    if (player == null || player.getData(ModAttachments.PLAYER_ACTION).active(player.level().getGameTime())) return;
                    if (player.getData(ModAttachments.RESCUE_DATA).targetId() != -1) return;
                    DownedData downedData = player.getData(ModAttachments.DOWNED_DATA);
                    boolean selfRecovery = downedData.downed() && !downedData.corpse();
                    if (downedData.corpse() || (!selfRecovery && findNearestDownedTarget(player) == null)) return;

                    // Both the self-rescue and ally-rescue hints pick an alternate text and a red
                    // colour when `hasInjector` is false. The bound key's display name is passed
                    // in as the translation argument.
                    boolean canRescue = RescueHandler.hasInjector(player);
                    Component text = Component.translatable(
                            selfRecovery
                                    ? (canRescue ? "hud.secondchapter.self_rescue_hint"
                                            : "hud.secondchapter.self_rescue_no_injector")
                                    : (canRescue ? "hud.secondchapter.rescue_hint"
                                            : "hud.secondchapter.rescue_no_injector"),
                            RESCUE_KEY.getTranslatedKeyMessage());
                    int color = canRescue ? 0xFF7FE07F : 0xFFFF8888;
                    guiGraphics.drawCenteredString(Minecraft.getInstance().font, text,
                            guiGraphics.guiWidth() / 2, guiGraphics.guiHeight() / 2 + 40, color);
                });
    }

    /**
     * Starting the best squared distance at 9.0 limits the search to 3 blocks. Because the
     * comparison is `<=`, a tie goes to the later player in the list, and the result is null when
     * nobody qualifies.
     */
    private static Player findNearestDownedTarget(Player me) {
        Player best = null;
        double bestDistance = 9.0D;
        for (Player other : me.level().players()) {
            if (other == me || !other.isAlive() || !other.getData(ModAttachments.DOWNED_DATA).downed()) continue;
            double distance = me.distanceToSqr(other);
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = other;
            }
        }
        return best;
    }

    /** Draws a filled annulus sector centered at the provided screen position. */
    private static void drawRing(GuiGraphics guiGraphics, float centerX, float centerY, float outerRadius,
                                  float innerRadius, float startFraction, float endFraction, int color) {
        // An empty or reversed range draws nothing, for example the solid arc when `filled` is 0.
        if (endFraction <= startFraction) return;

        // Unpacks ARGB: `0x5534C759` gives alpha 85, red 52, green 199, blue 89.
        int alpha = color >>> 24 & 255;
        int red = color >>> 16 & 255;
        int green = color >>> 8 & 255;
        int blue = color & 255;

        // Blending is needed for the translucent faded colours. Depth testing is disabled so
        // earlier GUI depth cannot hide the ring; both are restored after the draw.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        Tesselator tesselator = Tesselator.getInstance();
        // Each step adds an outer and an inner vertex, so the strip forms quads between
        // consecutive angles.
        BufferBuilder buffer = tesselator.begin(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.POSITION_COLOR);
        Matrix4f matrix = guiGraphics.pose().last().pose();

        // Uses 64 segments per full circle with a minimum of 2. A 0.7 arc gives ceil(44.8) = 45
        // segments, which is 46 vertex pairs.
        int segments = Math.max(2, (int) Math.ceil((endFraction - startFraction) * 64F));
        for (int i = 0; i <= segments; i++) {
            // A fraction of 0 maps to −π/2, the top of the ring. Screen y grows downward, so
            // increasing fractions run clockwise.
            double angle = -Math.PI / 2D + (startFraction + (endFraction - startFraction) * i / segments) * 2D * Math.PI;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            buffer.addVertex(matrix, centerX + outerRadius * cos, centerY + outerRadius * sin, 0F)
                    .setColor(red, green, blue, alpha);
            buffer.addVertex(matrix, centerX + innerRadius * cos, centerY + innerRadius * sin, 0F)
                    .setColor(red, green, blue, alpha);
        }

        // `buildOrThrow` throws if no vertices were added. The loop always adds at least three
        // pairs, so that cannot happen here.
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }
}

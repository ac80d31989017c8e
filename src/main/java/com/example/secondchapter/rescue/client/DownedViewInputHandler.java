/*
 * Stops a downed, crawling local player from looking further down than CrawlHeadLook's down-pitch
 * limit. The current and previous pitch are clamped before every rendered frame and every client
 * tick. Nothing is clamped for a corpse, during an active timed action, while viewing through
 * another entity, or when the player is dead.
 */
package com.example.secondchapter.rescue.client;

import com.example.secondchapter.rescue.DownedData;
import com.example.secondchapter.rescue.ModAttachments;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

@EventBusSubscriber(modid = "secondchapter", value = Dist.CLIENT)
public final class DownedViewInputHandler {
    private DownedViewInputHandler() {
    }

    /**
     * LOWEST priority makes this run after other listeners of the same event, so their pitch
     * changes are clamped too.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderFrame(RenderFrameEvent.Pre event) {
        limitView();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onClientTick(ClientTickEvent.Pre event) {
        limitView();
    }

    private static void limitView() {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || !player.isAlive() || minecraft.getCameraEntity() != player) {
            return;
        }

        DownedData downed = player.getData(ModAttachments.DOWNED_DATA);
        if (!downed.downed() || downed.corpse()
                || player.getData(ModAttachments.PLAYER_ACTION).active(player.level().getGameTime())) {
            return;
        }

        // Both values are capped so interpolation between them within a frame stays at or below 12
        // degrees. Only downward, positive pitch is limited.
        float maximum = (float) CrawlHeadLook.MAX_DOWN_PITCH_DEGREES;
        player.setXRot(Math.min(player.getXRot(), maximum));
        player.xRotO = Math.min(player.xRotO, maximum);
    }
}

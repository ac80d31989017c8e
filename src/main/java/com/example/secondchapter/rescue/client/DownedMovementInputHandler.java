/*
 * Rewrites the local player's movement input whenever they are downed or locked. A corpse or an
 * active timed action zeroes all movement. A plain downed state keeps the pressed direction but
 * rescales it to the crawl speed factor. Jumping and sprinting are cleared in both cases.
 */
package com.example.secondchapter.rescue.client;

import com.example.secondchapter.rescue.DownedEventHandler;
import com.example.secondchapter.rescue.ModAttachments;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

@EventBusSubscriber(modid = "secondchapter", value = Dist.CLIENT)
public final class DownedMovementInputHandler {
    private DownedMovementInputHandler() {
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Player player = event.getEntity();
        boolean downed = player.getData(ModAttachments.DOWNED_DATA).downed();
        boolean locked = player.getData(ModAttachments.DOWNED_DATA).corpse()
                || player.getData(ModAttachments.PLAYER_ACTION).active(player.level().getGameTime());
        if (!downed && !locked) {
            return;
        }

        applyInput(event.getInput(), locked);
        player.setJumping(false);
        player.setSprinting(false);
    }

    static void applyInput(Input input, boolean locked) {
        input.jumping = false;
        if (locked) {
            input.leftImpulse = 0.0F;
            input.forwardImpulse = 0.0F;
            input.right = false;
            input.left = false;
            input.down = false;
            input.up = false;
            return;
        }

        // Opposite keys cancel, so holding left and right together gives 0.
        int horizontal = (input.left ? 1 : 0) - (input.right ? 1 : 0);
        int forward = (input.up ? 1 : 0) - (input.down ? 1 : 0);
        double magnitude = Math.sqrt(horizontal * horizontal + forward * forward);
        // Dividing by the vector length keeps diagonals from moving faster: forward plus left
        // gives each axis the factor divided by about 1.414 instead of the full factor on both
        // axes, and no keys gives a zero scale instead of a division by zero.
        float scale = magnitude == 0.0 ? 0.0F : (float) (DownedEventHandler.CRAWL_SPEED_FACTOR / magnitude);
        input.leftImpulse = horizontal * scale;
        input.forwardImpulse = forward * scale;
    }
}

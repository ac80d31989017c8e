/*
 * Server events replace a normal death with a downed state. A non-bypassing lethal hit is
 * cancelled and starts a 60 second bleedout, and each damaging hit shortens it. When the bleedout
 * ends the player becomes a corpse for another 60 seconds and is then killed. Tick handlers on
 * both sides lock input, force a low swimming pose and steer body yaw. Two weak-key maps hold
 * per-player pose and yaw state, so their entries do not keep a player alive.
 */
package com.example.secondchapter.rescue;

import com.google.common.collect.MapMaker;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "secondchapter")
public final class DownedEventHandler {

    /** 常规来源伤害在倒地后将 60 秒流血倒计时减少 5 秒。 */
    public static final int BLEEDOUT_TICKS = 20 * 60;
    /**
     * When bleedout reaches zero this second countdown, also 1200 ticks, runs before the player is
     * killed.
     */
    public static final int CORPSE_TICKS = 20 * 60;
    public static final int HURT_PENALTY_TICKS = 100;
    public static final float CRAWL_SPEED_FACTOR = 0.2F;
    public static final float REVIVE_HEALTH = 10.0F;
    /**
     * Players whose pose this class forced low. Only these are restored to standing, so a swimming
     * pose set elsewhere is left alone.
     */
    private static final Set<Player> LOW_POSE_PLAYERS =
        Collections.newSetFromMap(new MapMaker().weakKeys().makeMap());
    /**
     * Body yaw applied on the last anchored tick, so each step turns from the value this class
     * set.
     */
    private static final Map<Player, Float> BODY_YAWS = new MapMaker().weakKeys().makeMap();

    private DownedEventHandler() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Damage that bypasses invulnerability is allowed to kill: downed state is reset and the
        // death goes ahead.
        if (event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            RescueHandler.clearPlayer(player);
            player.setData(ModAttachments.DOWNED_DATA, DownedData.DEFAULT);
            refreshPose(player);
            return;
        }
        DownedData data = player.getData(ModAttachments.DOWNED_DATA);
        // Any other death is cancelled, and the player is kept at 1 health.
        event.setCanceled(true);
        player.setHealth(1.0F);
        player.clearFire();
        // Already downed: the countdown is left as it is, and only RescueHandler.cancelRescue
        // runs.
        if (data.downed()) {
            RescueHandler.cancelRescue(player);
            return;
        }
        RescueHandler.clearPlayer(player);
        player.setData(ModAttachments.DOWNED_DATA, new DownedData(true, false, BLEEDOUT_TICKS));
        RescueHandler.startAction(player, PlayerActionData.FALL_DOWN, RescueHandler.FALL_DOWN_TOTAL_TICKS);
        broadcast(player, "message.secondchapter.downed");
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getNewDamage() <= 0.0F) {
            return;
        }
        RescueHandler.cancelRescue(player);
        DownedData data = player.getData(ModAttachments.DOWNED_DATA);
        // Corpses are not penalised. The floor of 1 hands expiry to the tick handler: 80 ticks
        // left becomes 1, and the next tick turns the player into a corpse.
        if (data.downed() && !data.corpse()) {
            player.setData(ModAttachments.DOWNED_DATA,
                new DownedData(true, false, Math.max(1, data.bleedoutTicks() - HURT_PENALTY_TICKS)));
        }
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (!player.getData(ModAttachments.DOWNED_DATA).downed()
            && !player.getData(ModAttachments.PLAYER_ACTION).active(player.level().getGameTime())) {
            return;
        }
        Vec3 movement = player.getDeltaMovement();
        // Horizontal motion is kept, but any upward jump velocity is removed.
        player.setDeltaMovement(movement.x, Math.min(0.0D, movement.y), movement.z);
    }

    @SubscribeEvent
    public static void onPlayerTickPre(PlayerTickEvent.Pre event) {
        Player player = event.getEntity();
        DownedData downed = player.getData(ModAttachments.DOWNED_DATA);
        PlayerActionData action = player.getData(ModAttachments.PLAYER_ACTION);
        // A corpse or a running action blocks all movement input; a downed player can still move
        // but cannot jump or sprint.
        boolean locked = downed.corpse() || action.active(player.level().getGameTime());
        if (locked) {
            player.xxa = 0.0F;
            player.zza = 0.0F;
            player.setJumping(false);
            player.setSprinting(false);
        } else if (downed.downed()) {
            player.setJumping(false);
            player.setSprinting(false);
        }
        // Runs on whichever side fires the event, keeping the pose in step with the attachment
        // data.
        refreshPose(player);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // The countdown runs only on the server; clients get new values through attachment sync.
        if (player.level().isClientSide()) {
            return;
        }
        DownedData data = player.getData(ModAttachments.DOWNED_DATA);
        if (!data.downed()) {
            return;
        }
        // Starting from 1200, the stored value reaches 1 after 1199 ticks, and the 1200th tick
        // takes the expiry branch.
        int remaining = data.bleedoutTicks() - 1;
        if (remaining > 0) {
            player.setData(ModAttachments.DOWNED_DATA,
                new DownedData(true, data.corpse(), remaining));
            return;
        }
        if (!data.corpse()) {
            RescueHandler.cancelRescue(player);
            player.setData(ModAttachments.DOWNED_DATA, new DownedData(true, true, CORPSE_TICKS));
            broadcast(player, "message.secondchapter.became_corpse");
        } else {
            RescueHandler.clearPlayer(player);
            // State and pose are reset before the lethal hit, so the player is no longer marked
            // downed when the death handler runs.
            player.setData(ModAttachments.DOWNED_DATA, DownedData.DEFAULT);
            refreshPose(player);
            player.hurt(player.damageSources().genericKill(), Float.MAX_VALUE);
            broadcast(player, "message.secondchapter.bled_out");
        }
    }

    @SubscribeEvent
    public static void onUpdateBodyYaw(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        DownedData downed = player.getData(ModAttachments.DOWNED_DATA);
        boolean actionActive = player.getData(ModAttachments.PLAYER_ACTION)
            .active(player.level().getGameTime());
        // While downed or in an action, this class controls body yaw. It follows crawl movement
        // only when the player is downed, not a corpse, and no action is running; otherwise it
        // stays fixed.
        boolean anchored = downed.downed() || actionActive;
        if (anchored) {
            // The first anchored tick starts from the current body yaw.
            float previousYaw = BODY_YAWS.computeIfAbsent(player, p -> p.yBodyRot);
            float currentYaw = CrawlBodyRotation.advance(previousYaw,
                downed.downed() && !downed.corpse() && !actionActive,
                player.getX() - player.xo,
                player.getZ() - player.zo);
            BODY_YAWS.put(player, currentYaw);
            // Setting the previous yaw as well makes rendering interpolate from the stored value
            // to the new one.
            player.yBodyRotO = previousYaw;
            player.yBodyRot = currentYaw;
        } else {
            BODY_YAWS.remove(player);
        }
    }

    public static void refreshPose(Player player) {
        PlayerActionData action = player.getData(ModAttachments.PLAYER_ACTION);
        long now = player.level().getGameTime();
        // && binds before ||: the pose is low while downed until a self-rescue action has run out,
        // or while a get-up action is running.
        boolean low = player.getData(ModAttachments.DOWNED_DATA).downed()
            && !action.selfRescueCompleted(now)
            || action.action() == PlayerActionData.GET_UP && action.active(now);
        if (low) {
            LOW_POSE_PLAYERS.add(player);
            player.setForcedPose(Pose.SWIMMING);
            player.setPose(Pose.SWIMMING);
        } else if (LOW_POSE_PLAYERS.remove(player)
            && player.getForcedPose() == Pose.SWIMMING) {
            player.setForcedPose(null);
            player.setPose(Pose.STANDING);
            // The swim blend is reset along with the pose.
            player.swimAmount = 0.0F;
            player.swimAmountO = 0.0F;
        }
    }

    /**
     * Starts a get-up action before clearing downed state, so the next refreshPose keeps the pose
     * low until the get-up action ends.
     */
    public static void revive(Player player) {
        RescueHandler.clearPlayer(player);
        RescueHandler.startAction(player, PlayerActionData.GET_UP, RescueHandler.GET_UP_TOTAL_TICKS);
        clearDowned(player);
    }

    /**
     * No get-up action is started, so refreshPose restores standing at once unless a get-up action
     * is already running.
     */
    public static void reviveAfterSelfRescue(Player player) {
        clearDowned(player);
        RescueHandler.clearPlayer(player);
        refreshPose(player);
        RescueHandler.broadcastRevived(player);
    }

    private static void clearDowned(Player player) {
        player.setData(ModAttachments.DOWNED_DATA, DownedData.DEFAULT);
        // Sets health to 10, or to the maximum health if that is lower.
        player.setHealth(Math.min(REVIVE_HEALTH, player.getMaxHealth()));
        player.clearFire();
    }

    private static void broadcast(Player player, String message) {
        MinecraftServer server = player.getServer();
        // getServer returns null on the client, so only the server broadcasts, with the player's
        // name as the message argument.
        if (server != null) {
            server.getPlayerList().broadcastSystemMessage(
                Component.translatable(message, player.getName()), false);
        }
    }
}

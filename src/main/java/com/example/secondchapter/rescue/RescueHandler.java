/*
 * Runs the server side of a rescue mechanic: a standing player carrying an adrenaline injector
 * revives a nearby downed player over a timed action, or a downed player with an injector revives
 * themselves. Input arrives either as a RescueInputPayload from the client or as a main-hand
 * right-click on a player. Both paths pass validity checks before startAction records a timed
 * PlayerActionData and a position anchor. Each server player tick then advances or cancels the
 * action, uses up one injector on completion, and pins the player in place while an action runs or
 * they are a corpse. Login, logout, dimension change, cloning and server stop reset this state so
 * stale rescue links and anchors do not linger.
 */
package com.example.secondchapter.rescue;

import com.example.secondchapter.SecondChapterMod;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@EventBusSubscriber(modid = "secondchapter")
public final class RescueHandler {
    /**
     * Durations are in game ticks; at 20 ticks per second a normal revive takes 10 seconds and a
     * corpse revive takes 30.
     */
    public static final int RESCUE_TOTAL_TICKS = 200;
    public static final int CORPSE_RESCUE_TOTAL_TICKS = 600;
    public static final int SELF_RESCUE_TOTAL_TICKS = 200;
    public static final int GET_UP_TOTAL_TICKS = 100;
    public static final int FALL_DOWN_TOTAL_TICKS = 32;

    /**
     * Squared reach, compared against distanceToSqr so no square root is needed; 9.0 means three
     * blocks, and the same limit applies when starting a rescue and on every tick of it.
     */
    private static final double MAX_DISTANCE_SQR = 9.0D;
    /**
     * Holds the position each acting player is pinned to, keyed by UUID; it is static and shared
     * by all levels, so entries are removed when an action ends or the player leaves.
     */
    private static final Map<UUID, ActionAnchor> ANCHORS = new HashMap<>();

    /**
     * startedAt ties the anchor to one action; lockMovement rebuilds the anchor when this value no
     * longer matches the action's start time.
     */
    private record ActionAnchor(ResourceKey<Level> dimension, long startedAt, double x, double z) {}

    private RescueHandler() {
    }

    @EventBusSubscriber(modid = "secondchapter", bus = EventBusSubscriber.Bus.MOD)
    public static final class PayloadRegistration {
        private PayloadRegistration() {
        }

        @SubscribeEvent
        public static void register(RegisterPayloadHandlersEvent event) {
            // Registers the client-to-server input packet under protocol version "1"; enqueueWork
            // moves handling onto the server thread, where player attachments are read and
            // written.
            event.registrar("1").playToServer(
                    RescueInputPayload.TYPE,
                    RescueInputPayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> {
                        // Only server players are handled; any other sender is ignored.
                        if (context.player() instanceof ServerPlayer player) {
                            handleRescueInput(player, payload.action());
                        }
                    })
            );
        }
    }

    /**
     * A corpse takes three times as long to revive: 600 ticks instead of 200.
     */
    public static int totalTicksFor(DownedData data) {
        return data.corpse() ? CORPSE_RESCUE_TOTAL_TICKS : RESCUE_TOTAL_TICKS;
    }

    /**
     * Checks the whole inventory, not just the held item, for at least one injector.
     */
    public static boolean hasInjector(Player player) {
        return player.getInventory().hasAnyOf(Set.of(SecondChapterMod.ADRENALINE_INJECTOR.get()));
    }

    /**
     * HOLD_STOP cancels any rescue or self-rescue, PRESS and HOLD_START both try to start one, and
     * any other code is dropped. A downed player may only self-rescue, and only when not a corpse,
     * carrying an injector and not already being revived by someone. A standing player instead
     * picks the nearest valid downed target.
     */
    public static void handleRescueInput(ServerPlayer player, int input) {
        if (input == RescueInputPayload.ACTION_HOLD_STOP) {
            cancelRescue(player);
            return;
        }
        if (input != RescueInputPayload.ACTION_PRESS && input != RescueInputPayload.ACTION_HOLD_START) {
            return;
        }
        if (!canStartAction(player)) {
            return;
        }

        var downed = player.getData(ModAttachments.DOWNED_DATA);
        if (downed.downed()) {
            if (!downed.corpse() && hasInjector(player) && rescueOwner(player) == null) {
                // Self-rescue has no target, so any leftover rescue link is reset first.
                player.setData(ModAttachments.RESCUE_DATA, RescueData.DEFAULT);
                startAction(player, PlayerActionData.SELF_RESCUE, SELF_RESCUE_TOTAL_TICKS);
            }
            return;
        }

        Player target = findNearestTarget(player);
        if (target != null) {
            beginRescue(player, target);
        }
    }

    /**
     * A new action can start only when the player is alive, present, not spectating, idle and not
     * linked to a rescue target; -1 means no target.
     */
    private static boolean canStartAction(Player player) {
        return player.isAlive()
                && !player.isRemoved()
                && !player.isSpectator()
                && player.getData(ModAttachments.PLAYER_ACTION).action() == PlayerActionData.NONE
                && player.getData(ModAttachments.RESCUE_DATA).targetId() == -1;
    }

    /**
     * Every condition must hold.
     */
    private static boolean availableTarget(Player rescuer, Player target) {
        // A target that is self-rescuing or already owned by another rescuer is
        // unavailable.
        return target != rescuer
                && target.isAlive()
                && !target.isRemoved()
                && target.level() == rescuer.level()
                && target.getData(ModAttachments.DOWNED_DATA).downed()
                && target.getData(ModAttachments.PLAYER_ACTION).action() != PlayerActionData.SELF_RESCUE
                && rescueOwner(target) == null
                && rescuer.distanceToSqr(target) <= MAX_DISTANCE_SQR;
    }

    /**
     * Scans the rescuer's level and keeps the closest available player. Because of the <=
     * comparison, a tie goes to the player seen later in iteration order. Returns null when none
     * is within three blocks.
     */
    private static Player findNearestTarget(Player rescuer) {
        Player best = null;
        double distance = MAX_DISTANCE_SQR;
        for (Player target : rescuer.level().players()) {
            if (availableTarget(rescuer, target) && rescuer.distanceToSqr(target) <= distance) {
                best = target;
                distance = rescuer.distanceToSqr(target);
            }
        }
        return best;
    }

    // Among all players actively rescuing the target, the one with the lowest entity id owns the rescue.
    private static Player rescueOwner(Player target) {
        // A candidate counts only if alive, standing, pointing RESCUE_DATA at this target's entity
        // id and currently in the REVIVE action.
        Player owner = null;
        for (Player candidate : target.level().players()) {
            if (!candidate.isAlive()
                    || candidate.isRemoved()
                    || candidate.getData(ModAttachments.DOWNED_DATA).downed()
                    || candidate.getData(ModAttachments.RESCUE_DATA).targetId() != target.getId()
                    || candidate.getData(ModAttachments.PLAYER_ACTION).action() != PlayerActionData.REVIVE) {
                continue;
            }
            if (owner == null || candidate.getId() < owner.getId()) {
                owner = candidate;
            }
        }
        return owner;
    }

    /**
     * Re-validates everything itself, because onEntityInteract calls it without going through the
     * other checks. The rescuer must be standing and carry an injector, and the duration depends
     * on whether the target is a corpse. RESCUE_DATA is set before the REVIVE action, so from then
     * on rescueOwner can see this rescuer. Returns whether the rescue started.
     */
    private static boolean beginRescue(Player player, Player target) {
        if (!canStartAction(player)
                || player.getData(ModAttachments.DOWNED_DATA).downed()
                || !hasInjector(player)
                || !availableTarget(player, target)) {
            return false;
        }
        player.setData(ModAttachments.RESCUE_DATA, new RescueData(target.getId(), 0));
        startAction(player, PlayerActionData.REVIVE, totalTicksFor(target.getData(ModAttachments.DOWNED_DATA)));
        return true;
    }

    /**
     * Stores the current game time as the start in both the action and the anchor, so lockMovement
     * finds matching start times and keeps this X/Z. The player is dismounted and stops sprinting
     * before the pose refresh.
     */
    public static void startAction(Player player, int action, int durationTicks) {
        long now = player.level().getGameTime();
        player.setData(ModAttachments.PLAYER_ACTION, new PlayerActionData(action, now, durationTicks));
        ANCHORS.put(player.getUUID(), new ActionAnchor(player.level().dimension(), now, player.getX(), player.getZ()));
        player.stopRiding();
        player.setSprinting(false);
        DownedEventHandler.refreshPose(player);
    }

    /**
     * Always drops the rescue link, but clears only revive and self-rescue actions, leaving a
     * running fall-down or get-up animation in place.
     */
    public static void cancelRescue(Player player) {
        player.setData(ModAttachments.RESCUE_DATA, RescueData.DEFAULT);
        int action = player.getData(ModAttachments.PLAYER_ACTION).action();
        if (action == PlayerActionData.REVIVE || action == PlayerActionData.SELF_RESCUE) {
            clearAction(player);
        }
    }

    /**
     * The previous action is read before the reset because the pose decision below depends on it.
     */
    public static void clearAction(Player player) {
        int previousAction = player.getData(ModAttachments.PLAYER_ACTION).action();
        player.setData(ModAttachments.PLAYER_ACTION, PlayerActionData.DEFAULT);
        ANCHORS.remove(player.getUUID());
        // The pose is refreshed only when leaving a get-up or while downed. In other cases the
        // pose is left unchanged.
        if (previousAction == PlayerActionData.GET_UP || player.getData(ModAttachments.DOWNED_DATA).downed()) {
            DownedEventHandler.refreshPose(player);
        }
    }

    /**
     * First cancels the rescue of any other online player who is reviving this player, then clears
     * this player's own link and action. Without a server, only the player's own state is reset.
     */
    public static void clearPlayer(Player player) {
        MinecraftServer server = player.getServer();
        if (server != null) {
            for (ServerPlayer candidate : server.getPlayerList().getPlayers()) {
                if (candidate != player && candidate.getData(ModAttachments.RESCUE_DATA).targetId() == player.getId()) {
                    cancelRescue(candidate);
                }
            }
        }
        player.setData(ModAttachments.RESCUE_DATA, RescueData.DEFAULT);
        clearAction(player);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Only main-hand, server-side right-clicks on a downed player are handled; everything else
        // keeps its normal interaction.
        if (event.getHand() != InteractionHand.MAIN_HAND
                || event.getLevel().isClientSide()
                || !(event.getTarget() instanceof Player target)
                || !target.getData(ModAttachments.DOWNED_DATA).downed()) {
            return;
        }

        Player player = event.getEntity();
        // Cancelled before the injector check, so a right-click on a downed player never performs
        // the default interaction, even when the rescue fails.
        event.setCanceled(true);
        ItemStack stack = player.getItemInHand(event.getHand());
        // Here the injector must be in the main hand, while beginRescue itself only requires one
        // somewhere in the inventory.
        if (stack.getItem() != SecondChapterMod.ADRENALINE_INJECTOR.get()) {
            event.setCancellationResult(InteractionResult.FAIL);
            player.sendSystemMessage(Component.translatable("message.secondchapter.no_injector"));
            return;
        }
        event.setCancellationResult(beginRescue(player, target) ? InteractionResult.SUCCESS : InteractionResult.FAIL);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) {
            return;
        }

        PlayerActionData action = player.getData(ModAttachments.PLAYER_ACTION);
        // A dead, removed or spectating player drops any action or rescue link, and clearPlayer
        // also cancels anyone reviving them.
        if (!player.isAlive() || player.isRemoved() || player.isSpectator()) {
            if (action.action() != PlayerActionData.NONE
                    || player.getData(ModAttachments.RESCUE_DATA).targetId() != -1) {
                clearPlayer(player);
            }
            return;
        }

        // REVIVE and SELF_RESCUE are advanced every tick, while FALL_DOWN and GET_UP are cleared
        // once their time has run out.
        switch (action.action()) {
            case PlayerActionData.REVIVE -> tickRescue(player, action);
            case PlayerActionData.SELF_RESCUE -> tickSelfRescue(player, action);
            case PlayerActionData.FALL_DOWN, PlayerActionData.GET_UP -> {
                if (!action.active(player.level().getGameTime())) {
                    clearAction(player);
                }
            }
            // An idle player keeps no rescue target, so a leftover one is reset.
            default -> {
                if (player.getData(ModAttachments.RESCUE_DATA).targetId() != -1) {
                    player.setData(ModAttachments.RESCUE_DATA, RescueData.DEFAULT);
                }
            }
        }

        // The action is read again because the switch may have cleared or replaced it. Movement
        // stays locked while an action is active or the player is a corpse; otherwise the anchor
        // is dropped.
        if (player.getData(ModAttachments.PLAYER_ACTION).active(player.level().getGameTime())
                || player.getData(ModAttachments.DOWNED_DATA).corpse()) {
            lockMovement(player);
        } else {
            ANCHORS.remove(player.getUUID());
        }
    }

    private static void tickSelfRescue(Player player, PlayerActionData action) {
        var downed = player.getData(ModAttachments.DOWNED_DATA);
        // Aborts if the player stood up, became a corpse, lost every injector or is now being
        // revived by someone else.
        if (!downed.downed() || downed.corpse() || !hasInjector(player) || rescueOwner(player) != null) {
            cancelRescue(player);
            return;
        }
        if (action.active(player.level().getGameTime())) {
            return;
        }
        // The injector is used only when the timer has finished; if none is left at that point,
        // the self-rescue is cancelled.
        if (consumeInjector(player)) {
            DownedEventHandler.reviveAfterSelfRescue(player);
        } else {
            cancelRescue(player);
        }
    }

    private static void tickRescue(Player player, PlayerActionData action) {
        RescueData rescue = player.getData(ModAttachments.RESCUE_DATA);
        Entity entity = player.level().getEntity(rescue.targetId());
        // The rescuer fails, with a message, if the target is gone, no longer downed or
        // self-rescuing, if the rescuer went down, lost the injector or moved out of reach, or if
        // a lower-id rescuer now owns the target.
        if (!(entity instanceof Player target)
                || !target.isAlive()
                || target.isRemoved()
                || !target.getData(ModAttachments.DOWNED_DATA).downed()
                || target.getData(ModAttachments.PLAYER_ACTION).action() == PlayerActionData.SELF_RESCUE
                || player.getData(ModAttachments.DOWNED_DATA).downed()
                || !hasInjector(player)
                || player.distanceToSqr(target) > MAX_DISTANCE_SQR
                || rescueOwner(target) != player) {
            cancelRescue(player);
            player.sendSystemMessage(Component.translatable("message.secondchapter.rescue_failed"));
            return;
        }

        // The target can become a corpse mid-rescue, so the total is recomputed and the original
        // start time kept. Example: 150 ticks into a 200-tick revive, the total becomes 600 and
        // 450 ticks remain.
        int total = totalTicksFor(target.getData(ModAttachments.DOWNED_DATA));
        if (action.durationTicks() != total) {
            action = new PlayerActionData(PlayerActionData.REVIVE, action.startedAt(), total);
            player.setData(ModAttachments.PLAYER_ACTION, action);
        }

        // Progress is capped at the total and stored only when it differs from the saved value.
        int elapsed = Math.min(total, action.elapsedTicks(player.level().getGameTime()));
        if (elapsed < total) {
            if (elapsed != rescue.progress()) {
                player.setData(ModAttachments.RESCUE_DATA, new RescueData(target.getId(), elapsed));
            }
            return;
        }

        if (!consumeInjector(player)) {
            cancelRescue(player);
            return;
        }
        // The rescue is cancelled before reviving, so the rescuer is already idle when the target
        // is revived.
        cancelRescue(player);
        DownedEventHandler.revive(target);
        broadcastRevived(target);
    }

    /**
     * Sends the message to every player on the server as chat rather than as an action-bar
     * overlay.
     */
    static void broadcastRevived(Player player) {
        MinecraftServer server = player.getServer();
        if (server != null) {
            server.getPlayerList().broadcastSystemMessage(
                    Component.translatable("message.secondchapter.revived", player.getName()),
                    false
            );
        }
    }

    /**
     * Scans slots in index order and removes one injector from the first slot that holds one;
     * returns false if there is none.
     */
    private static boolean consumeInjector(Player player) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty() && stack.getItem() == SecondChapterMod.ADRENALINE_INJECTOR.get()) {
                stack.shrink(1);
                inventory.setChanged();
                return true;
            }
        }
        return false;
    }

    // Pins the player to the horizontal position recorded when the current action started.
    private static void lockMovement(Player player) {
        PlayerActionData action = player.getData(ModAttachments.PLAYER_ACTION);
        ActionAnchor anchor = ANCHORS.get(player.getUUID());
        // If there is no anchor, or it belongs to an earlier action, a new anchor is taken at the
        // current position.
        if (anchor == null || anchor.startedAt() != action.startedAt()) {
            anchor = new ActionAnchor(player.level().dimension(), action.startedAt(), player.getX(), player.getZ());
            ANCHORS.put(player.getUUID(), anchor);
        }
        // A level change while locked ends all rescue state for the player instead of teleporting
        // across levels.
        if (anchor.dimension() != player.level().dimension()) {
            clearPlayer(player);
            return;
        }

        // Input and horizontal velocity are zeroed, and only downward speed is kept, so the player
        // can still fall but not rise.
        player.xxa = 0.0F;
        player.zza = 0.0F;
        player.setJumping(false);
        player.setSprinting(false);
        Vec3 movement = player.getDeltaMovement();
        player.setDeltaMovement(0.0D, Math.min(0.0D, movement.y), 0.0D);

        double dx = player.getX() - anchor.x();
        double dz = player.getZ() - anchor.z();
        // The player is teleported back only after drifting more than 0.01 blocks (0.0001
        // squared), so tiny rounding drift does not cause a teleport every tick.
        if (dx * dx + dz * dz > 0.0001D) {
            player.teleportTo(anchor.x(), player.getY(), anchor.z());
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!event.getEntity().level().isClientSide()) {
            clearPlayer(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!event.getEntity().level().isClientSide()) {
            clearPlayer(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!event.getEntity().level().isClientSide()) {
            clearPlayer(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Both the replaced and the new player objects are cleared, so nobody keeps reviving
        // either of them.
        if (!event.getEntity().level().isClientSide()) {
            clearPlayer(event.getOriginal());
            clearPlayer(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent ignored) {
        // The anchor map is static, so it is emptied here and does not carry entries into a later
        // server in the same process.
        ANCHORS.clear();
    }
}

/*
 * Builds per-frame animation state for a downed or rescuing player. prepare chooses the main frame
 * from the active timed action, the downed idle or crawl loops, or nothing. It also sets a
 * head_transition frame while the head is raising or lowering between idle and crawling. Action
 * clips are stretched so their full asset length spans the action's duration, and loops run on
 * world time modulo 36. Head progress is kept per player in a weak map and dropped whenever an
 * action runs or the player is not downed. prepare must run before the controllers read frame and
 * headFrame.
 */
package com.example.secondchapter.rescue.client;

import com.example.secondchapter.rescue.DownedData;
import com.example.secondchapter.rescue.ModAttachments;
import com.example.secondchapter.rescue.PlayerActionData;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.RawAnimation;

final class RescuePlayerAnimatable
        extends TimedActionAnimatable {

    private static final String FALL_NAME = "animation.patient.fall_down";
    private static final String SELF_NAME = "animation.patient.self_rescue";
    private static final String UP_NAME = "animation.patient.get_up";
    private static final String REVIVE_NAME = "animation.rescue.revive";
    private static final String IDLE_NAME = "animation.patient.downed_idle";
    private static final String RAISE_NAME = "animation.patient.raise_head";
    private static final String LOWER_NAME = "animation.patient.lower_head";

    private static final RawAnimation FALL = RawAnimation.begin()
            .thenPlayAndHold(FALL_NAME);
    private static final RawAnimation SELF = RawAnimation.begin()
            .thenPlayAndHold(SELF_NAME);
    private static final RawAnimation UP = RawAnimation.begin()
            .thenPlayAndHold(UP_NAME);
    private static final RawAnimation REVIVE = RawAnimation.begin()
            .thenPlayAndHold(REVIVE_NAME);
    private static final RawAnimation IDLE = RawAnimation.begin()
            .thenLoop(IDLE_NAME);
    private static final RawAnimation RAISE = RawAnimation.begin()
            .thenPlayAndHold(RAISE_NAME);
    private static final RawAnimation LOWER = RawAnimation.begin()
            .thenPlayAndHold(LOWER_NAME);
    /**
     * Caps action samples just under the clip length, e.g. at most 31.9999 for the 32-tick fall
     * clip.
     */
    private static final double END_EPSILON = 0.0001;
    /**
     * The squared-distance threshold corresponds to 0.002 blocks per tick.
     */
    private static final double MOVE_DEAD_ZONE_SQUARED = 4e-06;

    private enum Direction {
        FORWARD("forward"), BACKWARD("backward"), LEFT("left"), RIGHT("right"),
        FORWARD_LEFT("forward_left"), FORWARD_RIGHT("forward_right"),
        BACKWARD_LEFT("backward_left"), BACKWARD_RIGHT("backward_right");

        final String name;
        final RawAnimation animation;

        Direction(String suffix) {
            name = "animation.patient.crawl_" + suffix;
            animation = RawAnimation.begin().thenLoop(name);
        }
    }

    /**
     * Weak keys let an entry go once its player is no longer referenced elsewhere.
     */
    private final Map<Player, CrawlHeadMotion> headMotions = new WeakHashMap<>();

    /**
     * These fields are reset at the start of every prepare call, so values from a previous player
     * never carry over.
     */
    Player player;
    Frame headFrame;
    double headLookWeight;

    @Override
    protected void registerAdditionalControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new TimedActionAnimatable.ClockController(this, "head_transition"));
    }

    /**
     * The head controller reads headFrame, and every other controller reads the main frame.
     */
    @Override
    protected Frame frameForController(String controllerName) {
        if (controllerName.equals("head_transition")) {
            return headFrame;
        }
        return frame;
    }

    void prepare(Player player, float partialTick, long instanceId) {
        this.player = player;
        headFrame = null;
        headLookWeight = 0.0;
        // Fractional time drives smooth sampling, while the integer game time is used for the
        // action-active check.
        double now = (double) player.level().getGameTime() + partialTick;
        PlayerActionData action = player.getData(ModAttachments.PLAYER_ACTION);
        DownedData downed = player.getData(ModAttachments.DOWNED_DATA);
        if (action.active(player.level().getGameTime())) {
            // Dropping head state means the first crawl update after an action snaps to the end
            // state instead of animating.
            headMotions.remove(player);
            switch (action.action()) {
                case PlayerActionData.FALL_DOWN -> {
                    frame = actionFrame(instanceId, FALL_NAME, FALL, 32, now, action);
                    return;
                }
                case PlayerActionData.SELF_RESCUE -> {
                    frame = actionFrame(instanceId, SELF_NAME, SELF, 200, now, action);
                    return;
                }
                case PlayerActionData.GET_UP -> {
                    frame = actionFrame(instanceId, UP_NAME, UP, 100, now, action);
                    return;
                }
                case PlayerActionData.REVIVE -> {
                    frame = actionFrame(instanceId, REVIVE_NAME, REVIVE, 200, now, action);
                    return;
                }
                default -> {
                }
            }
        }
        if (downed.downed()) {
            // A corpse always uses the idle loop, whatever its movement.
            Direction direction = downed.corpse() ? null : direction(player, partialTick);
            // Idle and all crawl loops share a 36-tick cycle sampled from world time, so switching
            // between them keeps the same phase.
            frame = direction == null
                    ? new Frame(instanceId, IDLE_NAME, IDLE, now % 36.0, now, true)
                    : new Frame(instanceId, direction.name, direction.animation, now % 36.0, now, true);
            // Passing whether a crawl direction was found makes the head raise while crawling and
            // lower while idle.
            CrawlHeadMotion.Sample head = headMotions
                    .computeIfAbsent(player, ignored -> new CrawlHeadMotion())
                    .update(now, direction != null);
            headLookWeight = head.lookWeight();
            // Once the transition has finished, headFrame stays null.
            if (head.overlay()) {
                headFrame = new Frame(
                        instanceId,
                        head.raising() ? RAISE_NAME : LOWER_NAME,
                        head.raising() ? RAISE : LOWER,
                        head.sampleTick(),
                        now,
                        true
                );
            }
            return;
        }
        // Neither an action nor a downed state applies, so no animation frame is produced.
        frame = null;
        headMotions.remove(player);
    }

    private static Frame actionFrame(long instanceId, String name, RawAnimation raw, int assetTicks,
                                     double now, PlayerActionData action) {
        // For example, a 100-tick self-rescue 50 ticks in samples 50 * 200 / 100 = 100 asset
        // ticks. Elapsed time below zero clamps to 0, and a zero duration is treated as 1.
        double sample = Math.max(0.0, now - action.startedAt()) * assetTicks
                / Math.max(1, action.durationTicks());
        return new Frame(instanceId, name, raw,
                Math.min(assetTicks - END_EPSILON, sample), now, false);
    }

    private static Direction direction(Player player, float partialTick) {
        // Uses this tick's position change and falls back to velocity when the position barely
        // moved.
        double dx = player.getX() - player.xo;
        double dz = player.getZ() - player.zo;
        if (dx * dx + dz * dz < MOVE_DEAD_ZONE_SQUARED) {
            Vec3 velocity = player.getDeltaMovement();
            dx = velocity.x;
            dz = velocity.z;
        }
        if (dx * dx + dz * dz < MOVE_DEAD_ZONE_SQUARED) {
            return null;
        }

        // Rotates the world delta into body-relative axes using the interpolated body yaw, e.g. at
        // yaw 0 a delta of dz 0.1 gives forward 0.1 and right 0.
        double yaw = Math.toRadians(Mth.rotLerp(
                partialTick, player.yBodyRotO, player.yBodyRot));
        double forward = -dx * Math.sin(yaw) + dz * Math.cos(yaw);
        double right = -dx * Math.cos(yaw) - dz * Math.sin(yaw);
        double absoluteForward = Math.abs(forward);
        double absoluteRight = Math.abs(right);
        // 2.414213562 is tan(67.5°), splitting movement into eight 45° sectors
        if (absoluteForward >= absoluteRight * 2.414213562) {
            return forward > 0.0 ? Direction.FORWARD : Direction.BACKWARD;
        }
        // Anything inside neither 22.5-degree band around an axis is a diagonal, chosen by the
        // signs of forward and right.
        if (absoluteRight >= absoluteForward * 2.414213562) {
            return right > 0.0 ? Direction.RIGHT : Direction.LEFT;
        }
        return forward > 0.0
                ? (right > 0.0 ? Direction.FORWARD_RIGHT
                : Direction.FORWARD_LEFT)
                : (right > 0.0 ? Direction.BACKWARD_RIGHT
                : Direction.BACKWARD_LEFT);
    }
}

// Host stand-in for GeckoLib 4 (not the library): runs its handler each render, queues the animations it sets
// (each must be in the model's animation file) and samples the current one at the adjusted tick. There is no
// keyframe playback: the art is placeholder.
package software.bernie.geckolib.animation;

import java.util.LinkedList;
import java.util.Queue;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final double transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    protected Queue<QueuedAnimation> animationQueue = new LinkedList<>();
    protected QueuedAnimation currentAnimation;
    protected RawAnimation currentRawAnimation;
    protected State animationState = State.STOPPED;
    protected boolean shouldResetTick;
    protected boolean justStartedTransition;
    protected boolean isJustStarting;
    protected double tickOffset;
    private double sampledTick;
    private GeoModel<T> model;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = handler;
    }

    public String getName() {
        return name;
    }

    public QueuedAnimation getCurrentAnimation() {
        return currentAnimation;
    }

    public double getSampledTick() {
        return sampledTick;
    }

    /** A new animation is queued and the controller starts transitioning to it. */
    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        // Compared by identity here; GeckoLib compares with equals, so an equal RawAnimation built
        // anew does not restart the animation there.
        if (animation == currentRawAnimation) return;
        Queue<QueuedAnimation> queue = new LinkedList<>();
        for (RawAnimation.Stage stage : animation.getAnimationStages()) {
            queue.add(new QueuedAnimation(stage.animationName(),
                    model.getAnimationLength(animatable, stage.animationName()), stage.loop()));
        }
        animationQueue = queue;
        currentRawAnimation = animation;
        shouldResetTick = true;
        isJustStarting = animationState == State.STOPPED;
        animationState = State.TRANSITIONING;
        justStartedTransition = true;
    }

    /** Ticks since the animation was set. */
    protected double adjustTick(double tick) {
        if (shouldResetTick) {
            tickOffset = tick;
            shouldResetTick = false;
        }
        // No speed modifier here; GeckoLib multiplies this count by the controller's animation
        // speed.
        return Math.max(0.0, tick - tickOffset);
    }

    public void process(GeoModel<T> model, AnimationState<T> state, double tick) {
        this.model = model;
        state.withController(this);
        if (stateHandler.handle(state) == PlayState.STOP) {
            stop();
            return;
        }
        double adjusted = adjustTick(tick);
        if (animationState == State.TRANSITIONING && adjusted >= transitionLength) {
            // The tick count is not reset when the transition ends here; GeckoLib restarts it so
            // the animation begins at zero.
            currentAnimation = animationQueue.poll();
            animationState = State.RUNNING;
            justStartedTransition = false;
        }
        sampledTick = adjusted;
    }

    private void stop() {
        animationState = State.STOPPED;
        animationQueue.clear();
        currentAnimation = null;
        currentRawAnimation = null;
    }

    public enum State {
        RUNNING, TRANSITIONING, PAUSED, STOPPED
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    /** An animation from the file, with its length in ticks. */
    public record QueuedAnimation(String name, double length, boolean loop) {
    }
}

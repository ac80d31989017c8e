package com.example.secondchapter.rescue.client;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/// Animatable driven by an externally prepared frame instead of GeckoLib's own clock.
abstract class TimedActionAnimatable implements GeoAnimatable {
    /// Animation input prepared for one render.
    record Frame(long instanceId, String name, RawAnimation animation,
                 double sampleTick, double worldTick, boolean locomotion) {}

    /**
     * One cache per animatable instance. Per-player state is separated by the instance id from
     * each frame.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    Frame frame;

    @Override
    public final void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new ClockController(this));
        registerAdditionalControllers(controllers);
    }

    /// Hook for subclasses to add controllers after the primary one.
    protected void registerAdditionalControllers(AnimatableManager.ControllerRegistrar controllers) {}

    /// Frame the named controller should play; defaults to the shared frame.
    protected Frame frameForController(String controllerName) {
        return frame;
    }

    @Override
    public final AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public final double getTick(Object ignored) {
        // Without a frame the clock reads 0.
        return frame == null ? 0.0 : frame.worldTick();
    }

    @Override
    public double getBoneResetTime() {
        // Zero reset time makes bones snap back at once. Any easing between poses is done by the
        // model's own blend.
        return 0.0;
    }

    static final class ClockController extends AnimationController<TimedActionAnimatable> {
        ClockController(TimedActionAnimatable animatable) {
            this(animatable, "player_action");
        }

        ClockController(TimedActionAnimatable animatable, String controllerName) {
            // Zero transition ticks. When no frame is available, the controller stops.
            super(animatable, controllerName, 0, state -> {
                Frame currentFrame = state.getAnimatable().frameForController(controllerName);
                return currentFrame == null
                        ? PlayState.STOP
                        : state.setAndContinue(currentFrame.animation());
            });
        }

        @Override
        public void setAnimation(RawAnimation animation) {
            // If a transition is pending, start the queued animation right away.
            super.setAnimation(animation);
            // The new animation is made current right away instead of waiting for a transition
            // step.
            if (animationState == State.TRANSITIONING && !animationQueue.isEmpty()) {
                currentAnimation = animationQueue.poll();
                animationState = State.RUNNING;
                // The tick is never reset because adjustTick takes it from the frame.
                shouldResetTick = false;
                justStartedTransition = false;
                isJustStarting = false;
            }
        }

        @Override
        protected double adjustTick(double uninitialized) {
            // Sample the animation at the frame's tick instead of the controller's own clock.
            this.shouldResetTick = false;
            Frame currentFrame = this.animatable.frameForController(this.getName());
            return currentFrame == null ? 0.0 : currentFrame.sampleTick();
        }
    }
}

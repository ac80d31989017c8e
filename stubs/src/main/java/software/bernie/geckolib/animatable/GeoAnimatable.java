// Host stand-in for GeckoLib 4 (not the library): something with animation controllers.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** The clock the controllers run on. */
    double getTick(Object object);

    /** Ticks for unanimated bones to return to rest; here bones rest at once, as there is no keyframe playback. */
    default double getBoneResetTime() {
        return 1.0;
    }
}

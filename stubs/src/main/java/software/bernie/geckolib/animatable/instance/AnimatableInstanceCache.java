// Host stand-in for GeckoLib 4 (not the library): one set of controllers for each instance id.
package software.bernie.geckolib.animatable.instance;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long instanceId) {
        // Every id gets its own manager here, while GeckoLib's singleton cache shares one manager
        // across all ids.
        return (AnimatableManager<T>) managers.computeIfAbsent(instanceId, id -> new AnimatableManager<>(animatable));
    }
}

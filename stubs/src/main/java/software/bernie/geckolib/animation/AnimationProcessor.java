// Host stand-in for GeckoLib 4 (not the library): a model's bones by name, put back at rest before each render.
package software.bernie.geckolib.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    public void registerBone(GeoBone bone) {
        bones.put(bone.getName(), bone);
        bone.getChildBones().forEach(this::registerBone);
    }

    public Collection<GeoBone> getRegisteredBones() {
        return bones.values();
    }

    public GeoBone getBone(String name) {
        return bones.get(name);
    }

    public void resetBones() {
        bones.values().forEach(GeoBone::reset);
    }
}

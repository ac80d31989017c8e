// Host stand-in for GeckoLib 4 (not the library): a model's assets, read from the classpath, and its animation step.
package software.bernie.geckolib.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationProcessor;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;

public abstract class GeoModel<T extends GeoAnimatable> {
    /** Each animation played in the current frame; the host's frame clears it first. */
    public static final List<Played> PLAYED = new ArrayList<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private BakedGeoModel bakedModel;
    private Map<String, Double> animationLengths;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // Only the first model read is kept, whatever location later calls pass; GeckoLib instead
        // looks each location up in its loaded-model cache and throws if it is absent.
        if (bakedModel == null) {
            bakedModel = BakedGeoModel.fromJson(readJson(location));
            bakedModel.topLevelBones().forEach(processor::registerBone);
        }
        return bakedModel;
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    /** In ticks; a name the animation file lacks is an error, as in the game. */
    public double getAnimationLength(T animatable, String name) {
        if (animationLengths == null) {
            animationLengths = new HashMap<>();
            readJson(getAnimationResource(animatable)).getAsJsonObject("animations").entrySet().forEach(entry ->
                    animationLengths.put(entry.getKey(),
                            entry.getValue().getAsJsonObject().get("animation_length").getAsDouble() * 20.0));
        }
        Double length = animationLengths.get(name);
        if (length == null) {
            throw new IllegalStateException("Unable to find animation " + name + " in " + getAnimationResource(animatable));
        }
        return length;
    }

    /** Bones back to rest, each controller of the instance run, then the model's own changes. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        // GeckoLib hands this work to its animation processor, with timing kept per instance; here
        // the bones are reset and each controller is run on every call.
        processor.resetBones();
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(this, state, animatable.getTick(animatable));
            if (controller.getCurrentAnimation() != null) {
                PLAYED.add(new Played(getModelResource(animatable), instanceId, controller.getName(),
                        controller.getCurrentAnimation().name(), controller.getSampledTick()));
            }
        }
        setCustomAnimations(animatable, instanceId, state);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> state) {
    }

    private static JsonObject readJson(ResourceLocation location) {
        String path = "assets/" + location.namespace() + "/" + location.path();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing asset " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One controller's animation in a render, sampled at the given tick. */
    public record Played(ResourceLocation model, long instanceId, String controller, String animation, double tick) {
    }
}

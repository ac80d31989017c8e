// Host stand-in for GeckoLib 4 (not the library): a model whose asset paths follow from one name.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation model;
    private final ResourceLocation texture;
    private final ResourceLocation animation;

    /** geo/KIND/NAME.geo.json, textures/KIND/NAME.png and animations/KIND/NAME.animation.json. */
    protected DefaultedGeoModel(ResourceLocation assetSubpath, String kind) {
        // These paths are fixed here, while GeckoLib takes the folder from an overridable
        // subtype() and can swap each path through its withAlt setters.
        model = path(assetSubpath, "geo/" + kind + "/", ".geo.json");
        texture = path(assetSubpath, "textures/" + kind + "/", ".png");
        animation = path(assetSubpath, "animations/" + kind + "/", ".animation.json");
    }

    private static ResourceLocation path(ResourceLocation name, String prefix, String suffix) {
        return ResourceLocation.fromNamespaceAndPath(name.namespace(), prefix + name.path() + suffix);
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return animation;
    }
}

/*
 * Makes the injector a GeckoLib animatable, so GeckoLib's renderer draws its model. The render
 * provider comes from the client package, and the item keeps one animation cache in a field.
 */
package com.example.secondchapter.rescue;

import com.example.secondchapter.rescue.client.InjectorItemRenderProvider;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** The adrenaline injector, drawn with its GeckoLib model. */
public class AdrenalineInjectorItem extends Item implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AdrenalineInjectorItem(Properties properties) {
        super(properties);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // GeckoLib calls this to collect the renderer; the provider is built in the client-side
        // class and handed over through the consumer.
        InjectorItemRenderProvider.create(consumer);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // GeckoLib expects the same cache on every call, which is why it is created once in a
        // field instead of here.
        return cache;
    }
}

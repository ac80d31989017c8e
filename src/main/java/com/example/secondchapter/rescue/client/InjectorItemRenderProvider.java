/*
 * Hands GeckoLib a render provider for the adrenaline injector item. Its item renderer is built on
 * first request from the default item model location for that name and reused for later calls.
 */
package com.example.secondchapter.rescue.client;

import com.example.secondchapter.rescue.AdrenalineInjectorItem;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class InjectorItemRenderProvider {
    public static void create(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private GeoItemRenderer<AdrenalineInjectorItem> renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getGeoItemRenderer() {
                // Creating the renderer on first call means the model is only set up once
                // rendering asks for it, and every later call returns that same instance.
                if (renderer == null) {
                    renderer = new GeoItemRenderer<>(new DefaultedItemGeoModel<>(
                            ResourceLocation.fromNamespaceAndPath("secondchapter", "adrenaline_injector")
                    ));
                }
                return renderer;
            }
        });
    }

    private InjectorItemRenderProvider() {
    }
}

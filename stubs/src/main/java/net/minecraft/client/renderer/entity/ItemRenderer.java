// Host stand-in for Minecraft 1.21.1 (not the game): draws item stacks; only GeckoLib items draw anything here.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public class ItemRenderer {
    /** Asked once for each item, as the game registers an item's client extensions once. */
    private final Map<Item, GeoRenderProvider> providers = new HashMap<>();

    public void renderStatic(ItemStack stack, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        if (!(stack.getItem() instanceof GeoItem item)) return;
        GeoRenderProvider provider = providers.computeIfAbsent(stack.getItem(), ignored -> {
            GeoRenderProvider[] made = new GeoRenderProvider[1];
            item.createGeoRenderer(created -> made[0] = created);
            return made[0];
        });
        provider.getGeoItemRenderer().renderByItem(stack, poseStack, buffers, packedLight);
    }
}

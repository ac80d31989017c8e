// Host stand-in for Minecraft 1.21.1 (not the game): draws item stacks; only GeckoLib items draw anything here.
package net.minecraft.client.renderer.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public class ItemRenderer {
    private static final ResourceLocation BUILTIN_ENTITY = ResourceLocation.parse("builtin/entity");
    /** Asked once for each item, as the game registers an item's client extensions once. */
    private final Map<Item, GeoRenderProvider> providers = new HashMap<>();

    /** As in the game, an item reaches its custom renderer only when its item model's parent is builtin/entity. */
    public void renderStatic(ItemStack stack, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        if (!(stack.getItem() instanceof GeoItem item) || !usesBuiltinEntityModel(stack.getItem())) return;
        GeoRenderProvider provider = providers.computeIfAbsent(stack.getItem(), ignored -> {
            GeoRenderProvider[] made = new GeoRenderProvider[1];
            item.createGeoRenderer(created -> made[0] = created);
            return made[0];
        });
        provider.getGeoItemRenderer().renderByItem(stack, poseStack, buffers, packedLight);
    }

    /** Reads assets/<namespace>/models/item/<path>.json of the item's registered id; a missing file is no such model. */
    private static boolean usesBuiltinEntityModel(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        String path = "assets/" + id.namespace() + "/models/item/" + id.path() + ".json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) return false;
            JsonElement parent = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("parent");
            // Only the direct parent counts, and the file is read again on every call; the game
            // bakes models once at resource load and follows the whole parent chain.
            return parent != null && BUILTIN_ENTITY.equals(ResourceLocation.parse(parent.getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Host stand-in for GeckoLib 4 (not the library): draws a plain object with a GeckoLib model.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;

public class GeoObjectRenderer<T extends GeoAnimatable> implements GeoRenderer<T> {
    protected final GeoModel<T> model;

    public GeoObjectRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public void render(PoseStack poseStack, T animatable, MultiBufferSource buffers, RenderType renderType,
                       VertexConsumer buffer, int packedLight, float partialTick) {
        defaultRender(poseStack, animatable, buffers, renderType, buffer, partialTick, packedLight);
    }

    /** Centres the object on its block. */
    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource buffers,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, int colour) {
        // GeckoLib's preRender also records the pose and scales by the renderer's width and
        // height, besides this shift.
        poseStack.translate(0.5F, 0.51F, 0.5F);
    }
}

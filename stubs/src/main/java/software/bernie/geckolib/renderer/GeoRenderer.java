// Host stand-in for GeckoLib 4 (not the library): the render steps, drawing each bone's cubes into the buffer.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Quaternionf;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtil;

public interface GeoRenderer<T extends GeoAnimatable> {
    int NO_OVERLAY = 0xA0000;

    GeoModel<T> getGeoModel();

    /**
     * GeckoLib's default uses the animatable's hashCode, so an overridden hashCode gives a
     * different id there than here.
     */
    default long getInstanceId(T animatable) {
        return System.identityHashCode(animatable);
    }

    /** Render data for the controllers and the model, added before they run. */
    default void addStateData(AnimationState<T> state, float partialTick) {
    }

    /** Animations, then preRender and actuallyRender; without a given type, the model's texture, cutout. */
    default void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource buffers, RenderType renderType,
                               VertexConsumer buffer, float partialTick, int packedLight) {
        GeoModel<T> model = getGeoModel();
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(animatable));
        RenderType type = renderType != null ? renderType
                : RenderType.entityCutoutNoCull(model.getTextureResource(animatable));
        VertexConsumer target = buffer != null ? buffer : buffers.getBuffer(type);
        long instanceId = getInstanceId(animatable);
        AnimationState<T> state = new AnimationState<>(animatable, partialTick);
        addStateData(state, partialTick);
        // GeckoLib calls handleAnimations from actuallyRender, after preRender and not on a
        // re-render; here it runs first.
        model.handleAnimations(animatable, instanceId, state);
        poseStack.pushPose();
        preRender(poseStack, animatable, bakedModel, buffers, target, false, partialTick, packedLight, NO_OVERLAY, -1);
        actuallyRender(poseStack, animatable, bakedModel, type, buffers, target, false, partialTick, packedLight,
                NO_OVERLAY, -1);
        // GeckoLib also applies render layers and calls postRender after actuallyRender; neither
        // happens here.
        poseStack.popPose();
    }

    default void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource buffers,
                           VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
                           int packedOverlay, int colour) {
    }

    default void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType type,
                                MultiBufferSource buffers, VertexConsumer buffer, boolean isReRender,
                                float partialTick, int packedLight, int packedOverlay, int colour) {
        for (GeoBone bone : model.topLevelBones()) {
            renderRecursively(poseStack, animatable, bone, type, buffers, buffer, isReRender, partialTick,
                    packedLight, packedOverlay, colour);
        }
    }

    default void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType type,
                                   MultiBufferSource buffers, VertexConsumer buffer, boolean isReRender,
                                   float partialTick, int packedLight, int packedOverlay, int colour) {
        poseStack.pushPose();
        RenderUtil.translateMatrixToBone(poseStack, bone);
        RenderUtil.translateToPivotPoint(poseStack, bone);
        RenderUtil.rotateMatrixAroundBone(poseStack, bone);
        RenderUtil.scaleMatrixForBone(poseStack, bone);
        poseStack.translate(-bone.getPivotX() / 16.0F, -bone.getPivotY() / 16.0F, -bone.getPivotZ() / 16.0F);
        if (!bone.isHidden()) renderCubesOfBone(poseStack, bone, buffer, colour);
        // GeckoLib skips the children of a bone that hides them; here they are always drawn.
        for (GeoBone child : bone.getChildBones()) {
            renderRecursively(poseStack, animatable, child, type, buffers, buffer, isReRender, partialTick,
                    packedLight, packedOverlay, colour);
        }
        poseStack.popPose();
    }

    /** Each cube turned about its own pivot, each vertex placed by the pose and coloured. */
    default void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int colour) {
        for (GeoCube cube : bone.getCubes()) {
            poseStack.pushPose();
            float pivotX = (float) cube.pivot().x / 16.0F;
            float pivotY = (float) cube.pivot().y / 16.0F;
            float pivotZ = (float) cube.pivot().z / 16.0F;
            poseStack.translate(pivotX, pivotY, pivotZ);
            poseStack.mulPose(new Quaternionf().rotationZYX(
                    (float) cube.rotation().z, (float) cube.rotation().y, (float) cube.rotation().x));
            poseStack.translate(-pivotX, -pivotY, -pivotZ);
            for (GeoQuad quad : cube.quads()) {
                for (GeoVertex vertex : quad.vertices()) {
                    // GeckoLib also writes UV, overlay, light and normal for each vertex; here
                    // only position and colour are written.
                    buffer.addVertex(poseStack.last().pose(), vertex.position().x, vertex.position().y,
                            vertex.position().z).setColor(colour);
                }
            }
            poseStack.popPose();
        }
    }
}

// Host stand-in for GeckoLib 4 (not the library): draws an entity with a GeckoLib model in place of its own.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class GeoReplacedEntityRenderer<E extends Entity, T extends GeoAnimatable> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final T animatable;
    protected E currentEntity;
    private float entityYaw;

    public GeoReplacedEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model, T animatable) {
        this.model = model;
        this.animatable = animatable;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public void render(E entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                       int packedLight) {
        currentEntity = entity;
        this.entityYaw = entityYaw;
        defaultRender(poseStack, animatable, buffers, null, null, partialTick, packedLight);
    }

    /** The head's yaw against the body and its pitch, both stored negated; a model negates them back. */
    @Override
    public void addStateData(AnimationState<T> state, float partialTick) {
        // GeckoLib fills the sitting and child flags from the entity and is not limited to
        // players; here both flags stay false.
        if (currentEntity instanceof Player player) {
            float netHeadYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot)
                    - Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
            float headPitch = Mth.lerp(partialTick, player.xRotO, player.getXRot());
            state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, false, -netHeadYaw, -headPitch));
        }
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType type,
                               MultiBufferSource buffers, VertexConsumer buffer, boolean isReRender,
                               float partialTick, int packedLight, int packedOverlay, int colour) {
        applyRotations(animatable, poseStack, currentEntity.tickCount + partialTick, entityYaw, partialTick,
                currentEntity.getScale());
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, type, buffers, buffer, isReRender,
                partialTick, packedLight, packedOverlay, colour);
    }

    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw,
                                  float partialTick, float nativeScale) {
        // GeckoLib's version also handles shaking, sleeping, the death tilt, spin attacks and
        // upside-down names; here only this yaw turn is made.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - rotationYaw));
    }
}

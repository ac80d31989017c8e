/*
 * Draws players through GeckoLib while a rescue action plays, sharing one animatable and one
 * RescuePlayerModel across all players. render gives each player a stable instance id and prepares
 * the shared animatable for that player. It then renders and clears the animatable again, even
 * when rendering throws. Only the body yaw and a small size-scaled downward offset are applied.
 * After the syringe_socket bone is drawn, the injector is placed at that bone when the action is
 * self-rescue or revive and the bone's chain is visible. shouldRender decides which players
 * qualify.
 */
package com.example.secondchapter.rescue.client;

import com.example.secondchapter.rescue.DownedData;
import com.example.secondchapter.rescue.ModAttachments;
import com.example.secondchapter.rescue.PlayerActionData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;
import software.bernie.geckolib.util.RenderUtil;

/// Draws players during rescue actions and attaches the injector to the syringe socket bone.
public final class RescuePlayerRenderer extends GeoReplacedEntityRenderer<Player, RescuePlayerAnimatable> {
    private final InjectorAttachmentRenderer injector = new InjectorAttachmentRenderer();
    /**
     * Ids start at 1 and grow by one for each newly seen player; weak keys let unreferenced
     * players drop out.
     */
    private final Map<Player, Long> instanceIds = new WeakHashMap<>();
    private long nextInstanceId = 1L;

    public RescuePlayerRenderer(EntityRendererProvider.Context context) {
        super(context, new RescuePlayerModel(), new RescuePlayerAnimatable());
    }

    /// Whether the player is in an active action, or downed without a completed self-rescue.
    public static boolean shouldRender(Player player) {
        // Removed, dead and spectating players are never drawn this way.
        if (player.isRemoved() || !player.isAlive() || player.isSpectator()) return false;
        PlayerActionData action = player.getData(ModAttachments.PLAYER_ACTION);
        long now = player.level().getGameTime();
        // An action active at the current game time is enough, whether or not the player is
        // downed.
        if (action.active(now)) return true;
        DownedData downed = player.getData(ModAttachments.DOWNED_DATA);
        // A downed player is drawn until a self-rescue completes.
        return downed.downed() && !action.selfRescueCompleted(now);
    }

    @Override
    public long getInstanceId(RescuePlayerAnimatable animatable) {
        // frame is non-null here, because render returns before super.render when prepare leaves
        // no frame.
        return animatable.frame.instanceId();
    }

        @Override
        public void render(Player player, float entityYaw, float partialTick,
                           PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // The same player keeps the same id across renders.
        long instanceId = instanceIds.computeIfAbsent(player, ignored -> nextInstanceId++);
            // The shared animatable is prepared for this player and cleared again after rendering.
        animatable.prepare(player, partialTick, instanceId);
        // No frame means nothing to animate, so nothing is drawn for this player on this call.
        if (animatable.frame == null) return;
        try {
            super.render(player, entityYaw, partialTick, poseStack, buffers, packedLight);
        } finally {
            // Cleared in finally, so a throw during rendering cannot leave this player's frame on
            // the shared animatable for the next player.
            animatable.player = null;
            animatable.frame = null;
        }
    }

        /**
         * At rotationYaw 0 the model turns 180 degrees; at 90 it turns 90 degrees.
         */
        @Override
        protected void applyRotations(RescuePlayerAnimatable animatable,
                                      PoseStack poseStack,
                                      float ageInTicks,
                                      float rotationYaw,
                                      float partialTick,
                                      float nativeScale) {
            // Only the body yaw is applied; the animation supplies the rest of the pose.
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - rotationYaw));
        }

    @Override
    public void actuallyRender(PoseStack poseStack, RescuePlayerAnimatable animatable,
                               BakedGeoModel model, RenderType type, MultiBufferSource buffers,
                               VertexConsumer buffer, boolean isReRender, float partialTick,
                               int packedLight, int packedOverlay, int colour) {
        // Push and pop in try/finally keep the offset from leaking into later rendering.
        poseStack.pushPose();
        try {
            // Small downward offset scaled by the player's size.
            poseStack.translate(0.0F, -0.01F * this.currentEntity.getScale(), 0.0F);
            // At scale 1 the model is lowered by 0.01.
            super.actuallyRender(poseStack, animatable, model, type, buffers, buffer, isReRender,
                    partialTick, packedLight, packedOverlay, colour);
        } finally {
            poseStack.popPose();
        }
    }

    @Override
    public void renderRecursively(PoseStack poseStack, RescuePlayerAnimatable animatable,
                                  GeoBone bone,
                                  RenderType type, MultiBufferSource buffers, VertexConsumer buffer,
                                  boolean isReRender, float partialTick, int packedLight,
                                  int packedOverlay, int colour) {
        // The bone and its children are drawn first; the injector is added after them.
        super.renderRecursively(poseStack, animatable, bone, type, buffers, buffer, isReRender,
                partialTick, packedLight, packedOverlay, colour);
        // Re-render passes, other bones, and a hidden or zero-scaled socket draw no injector.
        if (isReRender || !"syringe_socket".equals(bone.getName()) || !visible(bone)) return;
        PlayerActionData action = currentEntity.getData(ModAttachments.PLAYER_ACTION);
        // The injector is drawn only for self-rescue and revive.
        if (action.action() != PlayerActionData.SELF_RESCUE
                && action.action() != PlayerActionData.REVIVE) return;

        poseStack.pushPose();
        try {
            // Reapplies the socket's translation, pivot, rotation and scale, so the injector is
            // drawn in the bone's space.
            RenderUtil.translateMatrixToBone(poseStack, bone);
            RenderUtil.translateToPivotPoint(poseStack, bone);
            RenderUtil.rotateMatrixAroundBone(poseStack, bone);
            RenderUtil.scaleMatrixForBone(poseStack, bone);
            injector.renderAttached(poseStack, animatable.frame, buffers, partialTick, packedLight);
        } finally {
            poseStack.popPose();
        }
    }

    /**
     * Walks from the bone to the root; any hidden ancestor, or one with a scale axis below 0.0001
     * in magnitude, makes the bone count as invisible.
     */
    private static boolean visible(GeoBone bone) {
        for (GeoBone current = bone; current != null; current = current.getParent()) {
            if (current.isHidden() || Math.abs(current.getScaleX()) < 0.0001F
                    || Math.abs(current.getScaleY()) < 0.0001F
                    || Math.abs(current.getScaleZ()) < 0.0001F) return false;
        }
        return true;
    }
}

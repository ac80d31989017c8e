/*
 * Draws the adrenaline injector model alongside a player's rescue animation. It chooses the
 * self-rescue or revive clip from the player's frame name and samples it at the player's tick so
 * both stay in step. A single Attachment animatable is reused: renderAttached overwrites its frame
 * and then calls render, which reads that frame through getInstanceId and the base renderer.
 */
package com.example.secondchapter.rescue.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoObjectRenderer;

final class InjectorAttachmentRenderer
        extends GeoObjectRenderer<InjectorAttachmentRenderer.Attachment> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "secondchapter",
            "textures/item/adrenaline_injector.png");
    private static final RawAnimation SELF = RawAnimation.begin()
            .thenPlayAndHold("animation.medical_injector.self_rescue");
    private static final RawAnimation REVIVE = RawAnimation.begin()
            .thenPlayAndHold("animation.medical_injector.revive");

    /**
     * One shared instance per renderer, overwritten on every call rather than kept per player.
     */
    private final Attachment attachment = new Attachment();

    InjectorAttachmentRenderer() {
        super(new DefaultedItemGeoModel<>(ResourceLocation.fromNamespaceAndPath(
                "secondchapter",
                "adrenaline_injector")));
    }

    void renderAttached(PoseStack poseStack, TimedActionAnimatable.Frame playerFrame,
                        MultiBufferSource buffers, float partialTick, int packedLight) {
        // Only the patient self-rescue name selects the self clip; any other name, including the
        // rescuer's revive clip, gets the revive clip.
        boolean self = "animation.patient.self_rescue".equals(playerFrame.name());
        // The instance id and both ticks are copied from the player's frame, and the false flag
        // matches the one actionFrame uses for timed action clips.
        attachment.frame = new TimedActionAnimatable.Frame(
                playerFrame.instanceId(),
                self ? "injector_self" : "injector_revive",
                self ? SELF : REVIVE,
                playerFrame.sampleTick(),
                playerFrame.worldTick(),
                false);
        // A cutout, no-cull type draws both faces of the model's polygons.
        RenderType renderType = RenderType.entityCutoutNoCull(TEXTURE);
        render(poseStack, attachment, buffers, renderType, buffers.getBuffer(renderType), packedLight, partialTick);
    }

    /**
     * Returning the player's frame id keys the injector's animation state to that player instance
     * rather than to the shared Attachment object.
     */
    @Override
    public long getInstanceId(Attachment animatable) {
        return animatable.frame.instanceId();
    }

    /**
     * The empty body means nothing extra runs before rendering, so placement comes only from the
     * pose stack the caller passes in.
     */
    @Override
    public void preRender(PoseStack poseStack, Attachment animatable, BakedGeoModel model,
                          MultiBufferSource buffers, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay, int colour) {
    }

    static final class Attachment extends TimedActionAnimatable {
    }
}

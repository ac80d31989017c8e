/*
 * Poses the rescue player model each render and smooths switches between animations.
 * setCustomAnimations first turns the head toward the player's look while crawling. It then keeps
 * per-player blend state: on a change of frame name it picks a blend scope from
 * RescuePoseTransition and, for two ticks, interpolates the included bones from the poses last
 * shown toward the newly sampled ones. While crawling, or during a head-only blend, it lifts the
 * head so its lowest corner stays above the floor. It then records the shown poses as the starting
 * point for the next change.
 */
package com.example.secondchapter.rescue.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4d;
import org.joml.Quaterniond;
import org.joml.Vector3d;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/// Model for a player performing a rescue action, blending bone poses between animation changes.
final class RescuePlayerModel extends DefaultedEntityGeoModel<RescuePlayerAnimatable> {
        /**
         * Keyed weakly by player, so a player's blend state is dropped once nothing else
         * references that player object.
         */
        private final Map<Player, Blend> blends = new WeakHashMap<>();
        /**
         * Head bone whose corners are held in headCorners; the corners are rebuilt only when
         * getBone returns a different bone instance.
         */
        private GeoBone cachedHead;
        private List<Vector3d> headCorners = List.of();

    RescuePlayerModel() {
        super(ResourceLocation.fromNamespaceAndPath("secondchapter", "rescue_player"), null);
    }

    /// Use the player's own skin texture when it is available.
    @Override
    public ResourceLocation getTextureResource(RescuePlayerAnimatable animatable) {
        return animatable.player instanceof AbstractClientPlayer player
                ? player.getSkin().texture()
                : super.getTextureResource(animatable);
    }

    @Override
    public void setCustomAnimations(RescuePlayerAnimatable animatable, long instanceId,
                                    AnimationState<RescuePlayerAnimatable> state) {
        TimedActionAnimatable.Frame frame = animatable.frame;
        // The renderer clears both fields after each render, so this does nothing outside a
        // prepared render.
        if (frame == null || animatable.player == null) return;
        applyCrawlHeadLook(animatable.player, frame, state, animatable.headLookWeight);

        // A fresh Blend has lastSeen at negative infinity, so a player's first name change is
        // never continuous and the new pose is shown directly.
        Blend blend = blends.computeIfAbsent(animatable.player, ignored -> new Blend());
        if (!frame.name().equals(blend.name)) {
            // A change blends only if this player's previous frame was seen less than 3 ticks
            // earlier; after a longer gap the scope is NONE and the stale poses are not used.
            boolean continuous = frame.worldTick() - blend.lastSeen < 3.0;
            blend.scope = RescuePoseTransition.between(blend.locomotion, frame.locomotion(), continuous);
            // from takes the poses shown on the previous render; with NONE it is emptied, so no
            // bone finds a previous pose.
            blend.from = blend.scope == RescuePoseTransition.NONE ? Map.of() : blend.last;
            blend.changedAt = frame.worldTick();
            blend.name = frame.name();
        }

        double elapsed = frame.worldTick() - blend.changedAt;
        // Blends over 2 ticks: 1 tick after the change gives 0.5, and 2 or more ticks gives 1,
        // which shows the sampled pose unchanged.
        float transition = Mth.clamp((float) (elapsed / 2.0), 0.0F, 1.0F);
        Map<String, Pose> displayed = new HashMap<>();
        for (GeoBone bone : getAnimationProcessor().getRegisteredBones()) {
            Pose target = Pose.read(bone);
            Pose previous = blend.from.get(bone.getName());
            // While a separate head frame exists during a full-body blend, the head keeps its
            // sampled pose instead of being interpolated.
            boolean overlaidHead = animatable.headFrame != null
                    && "head".equals(bone.getName())
                    && blend.scope == RescuePoseTransition.FULL_BODY;
            // Only bones inside the scope that had a pose on the last render are overwritten, and
            // only until the blend ends.
            if (previous != null
                    && transition < 1.0F
                    && blend.scope.includes(bone.getName())
                    && !overlaidHead) {
                target = previous.lerp(target, transition);
                target.apply(bone);
            }
            // The pose actually shown is stored, blended or not, so a change in mid-blend starts
            // from what was on screen.
            displayed.put(bone.getName(), target);
            bone.resetStateChanges();
        }
            /*
                While crawling, or while only the head is blending, lift the head so none of its
                corners dip below the floor.
            */
            if (frame.locomotion() || (transition < 1.0F && blend.scope == RescuePoseTransition.HEAD_ONLY)) {
                GeoBone head = getAnimationProcessor().getBone("head");
                if (head != null) {
                    keepHeadAboveFloor(head);
                    // Stores the lifted head pose so the next blend starts from the grounded
                    // position.
                    displayed.put(head.getName(), Pose.read(head));
                    head.resetStateChanges();
                }
            }
        // Recorded on every render, not only on changes, so the next change blends from the latest
        // shown poses.
        blend.last = displayed;
        blend.lastSeen = frame.worldTick();
        blend.locomotion = frame.locomotion();
        // Once the blend is complete the snapshot is dropped, and later renders find no previous
        // pose.
        if (transition >= 1.0F) blend.from = Map.of();
    }

        /*
            Turns the crawling head toward where the player looks. Model data, when available,
            gives the head yaw relative to the body and the pitch; otherwise both are computed
            from the player's interpolated rotations.
        */
        private void applyCrawlHeadLook(Player player,
                                        TimedActionAnimatable.Frame frame,
                                        AnimationState<RescuePlayerAnimatable> state,
                                        double weight) {
        // Runs only for locomotion frames with a positive weight; otherwise the sampled head
        // rotation stays as it is.
        if (!frame.locomotion() || weight <= 0.0) return;
        GeoBone head = getAnimationProcessor().getBone("head");
        if (head == null) return;
        // premul puts each higher ancestor on the left, so the walk ends with root × … × parent.
        Quaterniond parent = new Quaterniond();
        for (GeoBone ancestor = head.getParent(); ancestor != null; ancestor = ancestor.getParent()) {
            parent.premul(new Quaterniond().rotationZYX(
                    ancestor.getRotZ(), ancestor.getRotY(), ancestor.getRotX()));
        }

        EntityModelData modelData = state.getData(DataTickets.ENTITY_MODEL_DATA);
        float signedYaw;
        float signedPitch;
        if (modelData != null) {
            signedYaw = -modelData.netHeadYaw();
            signedPitch = -modelData.headPitch();
        } else {
            float partialTick = state.getPartialTick();
            float bodyYaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
            float headYaw = Mth.rotLerp(partialTick, player.yHeadRotO, player.yHeadRot);
            signedYaw = headYaw - bodyYaw;
            signedPitch = Mth.lerp(partialTick, player.xRotO, player.getXRot());
        }

        Vector3d target = CrawlHeadLook.apply(parent,
                head.getRotX(), head.getRotY(), head.getRotZ(),
                signedYaw, signedPitch, weight);
        // The result replaces the head's sampled rotation.
        head.updateRotation((float) target.x, (float) target.y, (float) target.z);
    }

    /// Raise the head bone just enough that its lowest corner stays above the floor.
    private void keepHeadAboveFloor(GeoBone head) {
        if (head != cachedHead) {
            cachedHead = head;
            headCorners = headCorners(head);
        }

        // mulLocal left-multiplies each ancestor, which gives the same root-to-parent order as
        // applyCrawlHeadLook.
        Matrix4d parent = new Matrix4d();
        for (GeoBone ancestor = head.getParent(); ancestor != null; ancestor = ancestor.getParent()) {
            parent.mulLocal(boneTransform(ancestor));
        }
        // The full head transform (parent chain, then head) goes with the cached corners to
        // minimumY, and localLift turns that height into an offset in the parent's space.
        double relativeWorldY = RescueHeadGrounding.minimumY(
                new Matrix4d(parent).mul(boneTransform(head)), headCorners);
        Vector3d localLift = RescueHeadGrounding.localLift(parent, relativeWorldY);
        // The negated comparison also returns on a NaN length, which leaves the head unmoved.
        if (!(localLift.lengthSquared() > 0.0)) return;

        // X is subtracted because boneTransform negates the X position; Y and Z are added
        // directly.
        head.updatePosition(head.getPosX() - (float) localLift.x,
                head.getPosY() + (float) localLift.y,
                head.getPosZ() + (float) localLift.z);
    }

    /**
     * Rebuilds a bone's local transform: position with X negated, then Z-Y-X rotation and scale
     * about the pivot.
     */
    private static Matrix4d boneTransform(GeoBone bone) {
        return new Matrix4d()
                .translation(-bone.getPosX(), bone.getPosY(), bone.getPosZ())
                .translate(bone.getPivotX(), bone.getPivotY(), bone.getPivotZ())
                .rotateZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX())
                .scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ())
                .translate(-bone.getPivotX(), -bone.getPivotY(), -bone.getPivotZ());
    }

        /// Collect the distinct corners of the head's cubes in model units.
    private static List<Vector3d> headCorners(GeoBone head) {
        List<Vector3d> corners = new ArrayList<>();
        for (GeoCube cube : head.getCubes()) {
            Matrix4d localTransform = new Matrix4d()
                    .translation(cube.pivot().x, cube.pivot().y, cube.pivot().z)
                    .rotateZYX(cube.rotation().z, cube.rotation().y, cube.rotation().x)
                    .translate(-cube.pivot().x, -cube.pivot().y, -cube.pivot().z);
            for (GeoQuad quad : cube.quads()) {
                // Null quads are skipped.
                if (quad == null) continue;
                for (GeoVertex vertex : quad.vertices()) {
                    // Vertex positions are scaled by 16 to the units of the cube pivot, then
                    // rotated about that pivot.
                    Vector3d position = localTransform.transformPosition(new Vector3d(vertex.position()).mul(16.0));
                    // Corners shared by adjacent faces are kept once; contains compares exact
                    // coordinates.
                    if (!corners.contains(position)) corners.add(position);
                }
            }
        }
        // Returned unmodifiable, because the list is cached across renders.
        return List.copyOf(corners);
    }

    /// Local position, rotation and scale of one bone.
    private record Pose(float x, float y, float z, float rx, float ry, float rz,
                        float sx, float sy, float sz) {
        static Pose read(GeoBone bone) {
            return new Pose(bone.getPosX(), bone.getPosY(), bone.getPosZ(),
                    bone.getRotX(), bone.getRotY(), bone.getRotZ(),
                    bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        }

        /**
         * Position and scale move linearly, and rotations go the short way round through angle.
         */
        Pose lerp(Pose target, float progress) {
            return new Pose(
                    Mth.lerp(progress, x, target.x), Mth.lerp(progress, y, target.y), Mth.lerp(progress, z, target.z),
                    angle(rx, target.rx, progress), angle(ry, target.ry, progress), angle(rz, target.rz, progress),
                    Mth.lerp(progress, sx, target.sx), Mth.lerp(progress, sy, target.sy), Mth.lerp(progress, sz, target.sz));
        }

        private static float angle(float from, float to, float progress) {
            // The difference is wrapped in degrees, then converted back. From 170° to -170° the
            // raw difference is -340°, which wraps to 20°, so progress 0.5 gives 180° instead of
            // 0°.
            return from + Mth.wrapDegrees((to - from) * 57.295776F) * 0.017453292F * progress;
        }

        /**
         * Writes all nine values back to the bone.
         */
        void apply(GeoBone bone) {
            bone.updatePosition(x, y, z);
            bone.updateRotation(rx, ry, rz);
            bone.updateScale(sx, sy, sz);
        }
    }

    /// Per-player blend state between animation changes.
    private static final class Blend {
        String name = "";
        boolean locomotion;
        /**
         * World tick at which the current frame name began; the blend progress counts from here.
         */
        double changedAt;
        /**
         * World tick of the last render for this player, used to decide whether a change is
         * continuous.
         */
        double lastSeen = Double.NEGATIVE_INFINITY;
        Map<String, Pose> from = Map.of();
        /**
         * Poses displayed on the last render, keyed by bone name.
         */
        Map<String, Pose> last = Map.of();
        RescuePoseTransition scope = RescuePoseTransition.NONE;
    }
}

// Host stand-in for GeckoLib 4 (not the library): an entity's head look for its render, in degrees.
package software.bernie.geckolib.model.data;

public record EntityModelData(boolean isSitting, boolean isChild, float netHeadYaw, float headPitch) {
}

// Host stand-in for GeckoLib 4 (not the library): a bone with its rest pivot and rotation and its current pose.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    /**
     * Fixed at construction in this stub; GeckoLib's bones can move their pivot with updatePivot.
     */
    private final float pivotX;
    private final float pivotY;
    private final float pivotZ;
    private final float restRotX;
    private final float restRotY;
    private final float restRotZ;
    private float rotX;
    private float rotY;
    private float rotZ;
    private float posX;
    private float posY;
    private float posZ;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private float scaleZ = 1.0F;
    /**
     * There is no setter here, so it stays false; GeckoLib's setHidden hides a bone.
     */
    private boolean hidden;

    public GeoBone(GeoBone parent, String name, float[] pivot, float[] rotation) {
        this.parent = parent;
        this.name = name;
        pivotX = pivot[0];
        pivotY = pivot[1];
        pivotZ = pivot[2];
        restRotX = rotation[0];
        restRotY = rotation[1];
        restRotZ = rotation[2];
        reset();
    }

    /** Back to rest: the file's rotation, no offset, unit scale. */
    public void reset() {
        updateRotation(restRotX, restRotY, restRotZ);
        updatePosition(0.0F, 0.0F, 0.0F);
        updateScale(1.0F, 1.0F, 1.0F);
    }

    public String getName() {
        return name;
    }

    public GeoBone getParent() {
        return parent;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public List<GeoCube> getCubes() {
        return cubes;
    }

    public boolean isHidden() {
        return hidden;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getPosZ() {
        return posZ;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleZ() {
        return scaleZ;
    }

    public void updateRotation(float x, float y, float z) {
        rotX = x;
        rotY = y;
        rotZ = z;
    }

    public void updatePosition(float x, float y, float z) {
        posX = x;
        posY = y;
        posZ = z;
    }

    public void updateScale(float x, float y, float z) {
        scaleX = x;
        scaleY = y;
        scaleZ = z;
    }

    /** Nothing to clear: without keyframe playback no change is tracked, and the pose is reset before each render. */
    public void resetStateChanges() {
    }
}

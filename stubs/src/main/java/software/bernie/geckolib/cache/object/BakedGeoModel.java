// Host stand-in for GeckoLib 4 (not the library): the bone tree read from a .geo.json file.
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
    /** Bones list their parent before themselves; pivots and origins are in model units, rotations in degrees. */
    public static BakedGeoModel fromJson(JsonObject json) {
        JsonObject geometry = json.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, GeoBone> bones = new HashMap<>();
        List<GeoBone> top = new ArrayList<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject boneJson = element.getAsJsonObject();
            GeoBone parent = boneJson.has("parent") ? bones.get(boneJson.get("parent").getAsString()) : null;
            float[] rotation = floats(boneJson, "rotation");
            // Degrees become radians with the file's signs; GeckoLib also negates a bone's X and Y
            // rotation and its X pivot.
            for (int axis = 0; axis < 3; axis++) rotation[axis] = (float) Math.toRadians(rotation[axis]);
            GeoBone bone = new GeoBone(parent, boneJson.get("name").getAsString(), floats(boneJson, "pivot"), rotation);
            bones.put(bone.getName(), bone);
            (parent == null ? top : parent.getChildBones()).add(bone);
            if (!boneJson.has("cubes")) continue;
            for (JsonElement cube : boneJson.getAsJsonArray("cubes")) {
                JsonObject cubeJson = cube.getAsJsonObject();
                float[] cubeRotation = floats(cubeJson, "rotation");
                bone.getCubes().add(GeoCube.box(vec(floats(cubeJson, "origin")), vec(floats(cubeJson, "size")),
                        vec(floats(cubeJson, "pivot")), new Vec3(Math.toRadians(cubeRotation[0]),
                                Math.toRadians(cubeRotation[1]), Math.toRadians(cubeRotation[2]))));
            }
        }
        return new BakedGeoModel(top);
    }

    private static float[] floats(JsonObject json, String key) {
        float[] values = new float[3];
        JsonArray array = json.getAsJsonArray(key);
        for (int i = 0; array != null && i < 3; i++) values[i] = array.get(i).getAsFloat();
        return values;
    }

    private static Vec3 vec(float[] values) {
        return new Vec3(values[0], values[1], values[2]);
    }
}

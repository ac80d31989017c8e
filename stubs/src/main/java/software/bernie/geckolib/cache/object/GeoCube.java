// Host stand-in for GeckoLib 4 (not the library): a cube of a bone; pivot in model units, rotation in radians.
package software.bernie.geckolib.cache.object;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * GeckoLib's GeoCube also holds size, inflate and mirror, and its quads carry UVs and normals;
 * here there are only positions.
 */
public record GeoCube(GeoQuad[] quads, Vec3 pivot, Vec3 rotation) {
    /** Corner i has the high x, y and z where bits 1, 2 and 4 of i are set. */
    private static final int[][] FACES = {{0, 4, 6, 2}, {5, 1, 3, 7}, {0, 1, 5, 4}, {6, 7, 3, 2}, {1, 0, 2, 3}, {4, 5, 7, 6}};

    /** The six faces of the box from origin to origin + size, given in model units. */
    public static GeoCube box(Vec3 origin, Vec3 size, Vec3 pivot, Vec3 rotation) {
        GeoQuad[] quads = new GeoQuad[FACES.length];
        for (int face = 0; face < FACES.length; face++) {
            GeoVertex[] vertices = new GeoVertex[4];
            for (int corner = 0; corner < 4; corner++) {
                int bits = FACES[face][corner];
                vertices[corner] = new GeoVertex(new Vector3f(
                        (float) (origin.x + ((bits & 1) != 0 ? size.x : 0)) / 16.0F,
                        (float) (origin.y + ((bits & 2) != 0 ? size.y : 0)) / 16.0F,
                        (float) (origin.z + ((bits & 4) != 0 ? size.z : 0)) / 16.0F));
            }
            quads[face] = new GeoQuad(vertices);
        }
        return new GeoCube(quads, pivot, rotation);
    }
}

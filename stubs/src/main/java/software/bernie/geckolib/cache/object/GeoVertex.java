// Host stand-in for GeckoLib 4 (not the library): a corner of a cube's face, in blocks.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

/**
 * GeckoLib's GeoVertex also holds texture U and V.
 */
public record GeoVertex(Vector3f position) {
}

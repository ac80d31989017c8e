// Host stand-in for GeckoLib 4 (not the library): a face of a cube.
package software.bernie.geckolib.cache.object;

/**
 * GeckoLib's GeoQuad also holds a normal and a direction.
 */
public record GeoQuad(GeoVertex[] vertices) {
}

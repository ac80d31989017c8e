// Host stand-in for GeckoLib 4 (not the library): an entity model under the "entity" asset folders.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
    /** turnsHead may be null; the head is then left to the model, as it is here in every case. */
    public DefaultedEntityGeoModel(ResourceLocation assetSubpath, Boolean turnsHead) {
        // GeckoLib uses turnsHead to rotate a head bone; this stub drops it.
        super(assetSubpath, "entity");
    }
}

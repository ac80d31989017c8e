// Host stand-in for GeckoLib 4 (not the library): an item drawn with a GeckoLib model.
package software.bernie.geckolib.animatable;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends GeoAnimatable {
    /** Hands the item's render provider to the consumer; the game asks once for each item. */
    void createGeoRenderer(Consumer<GeoRenderProvider> consumer);

    @Override
    default double getTick(Object itemStack) {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.level == null ? 0.0 : minecraft.level.getGameTime();
    }
}

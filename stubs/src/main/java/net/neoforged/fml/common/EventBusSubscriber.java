// Host stand-in for NeoForge 21.1 (not the loader): a class whose static @SubscribeEvent methods the loader registers.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    /**
     * If left out, it matches no mod in this stub; NeoForge uses the id of the mod that holds the
     * class.
     */
    String modid() default "";

    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    /** Kept for the mod's source; the loader routes each method by its event's type. */
    Bus bus() default Bus.GAME;

    enum Bus {
        GAME, MOD
    }
}

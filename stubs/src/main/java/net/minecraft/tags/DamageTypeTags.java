// Host stand-in for Minecraft 1.21.1 (not the game): the damage type tag the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;

public final class DamageTypeTags {
    public static final TagKey<DamageSource> BYPASSES_INVULNERABILITY =
            new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "bypasses_invulnerability"));

    private DamageTypeTags() {
    }
}

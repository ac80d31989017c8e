// Host stand-in for Minecraft 1.21.1 (not the game): the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;

import java.util.Set;

public final class DamageSources {
    /**
     * One shared instance here; the game gives each level its own.
     */
    public static final DamageSources INSTANCE = new DamageSources();

    private DamageSources() {
    }

    public DamageSource generic() {
        return new DamageSource("generic", Set.of());
    }

    public DamageSource genericKill() {
        return new DamageSource("generic_kill", Set.of(DamageTypeTags.BYPASSES_INVULNERABILITY));
    }
}

// Host stand-in for Minecraft 1.21.1 (not the game): a damage source with its type's tags.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;

import java.util.Set;

public record DamageSource(String type, Set<TagKey<DamageSource>> tags) {
    public boolean is(TagKey<DamageSource> tag) {
        return tags.contains(tag);
    }
}

// Host stand-in for Minecraft 1.21.1 (not the game): a key such as a dimension's; each key is one object.
package net.minecraft.resources;

/**
 * Equality here is by location alone; the game's keys also carry the name of their registry.
 */
public record ResourceKey<T>(ResourceLocation location) {
}

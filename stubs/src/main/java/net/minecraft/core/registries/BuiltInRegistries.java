// Host stand-in for Minecraft 1.21.1 (not the game): the game's item registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * Unlike the game's defaulted item registry, an unknown id gives null here, not air.
     */
    public static final Registry<Item> ITEM = new Registry<>();

    private BuiltInRegistries() {
    }
}

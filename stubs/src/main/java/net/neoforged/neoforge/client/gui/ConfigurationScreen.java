// Host stand-in for NeoForge 21.1 (not the loader): lists a mod's config values under their translated labels.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final List<Entry> entries;

    /**
     * The parent screen is ignored in this stub; NeoForge's screen goes back to it when closed.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        entries = mod.getConfigs().stream().flatMap(config -> config.spec().getValues().stream())
                .map(value -> new Entry(Component.translatable(
                        mod.getModId() + ".configuration." + value.getPath()).getString(), value))
                .toList();
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public record Entry(String label, ModConfigSpec.ConfigValue<?> value) {
    }
}

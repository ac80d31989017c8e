/*
 * Mod entry point: declares the injector on a deferred item register. When the loader constructs
 * the mod, it attaches that register and the attachment register to the mod event bus and
 * registers the client config spec. Entries reach the game registries only when the bus fires the
 * registration events.
 */
package com.example.secondchapter;

import com.example.secondchapter.rescue.AdrenalineInjectorItem;
import com.example.secondchapter.rescue.ModAttachments;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod("secondchapter")
public class SecondChapterMod {
    public static final Logger LOGGER = LoggerFactory.getLogger(SecondChapterMod.class);

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "secondchapter");

    /**
     * The supplier runs during item registration, so get() on this holder returns the item only
     * after ITEMS has been attached to the bus.
     */
    public static final DeferredHolder<Item, AdrenalineInjectorItem> ADRENALINE_INJECTOR =
            ITEMS.register("adrenaline_injector", () -> new AdrenalineInjectorItem(new Item.Properties()));

    public SecondChapterMod(IEventBus modEventBus, ModContainer modContainer) {
        ITEMS.register(modEventBus);
        ModAttachments.ATTACHMENTS.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
    }
}

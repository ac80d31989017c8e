// Host stand-in for NeoForge 21.1 (not the loader): finds mods on the classpath by their neoforge.mods.toml (class
// folders only), constructs their @Mod classes, registers their @EventBusSubscriber classes and posts the loading
// events in the game's order. The stand-in runs as the client, with the integrated server.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Dist DIST = Dist.CLIENT;
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();

    private ModLoader() {
    }

    public static ModContainer getContainer(String modId) {
        return MODS.get(modId);
    }

    /** Loads every mod once; later calls do nothing. */
    public static synchronized void load() {
        if (!MODS.isEmpty()) return;
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Path file = Path.of(toml.toURI());
                Matcher modId = MOD_ID.matcher(Files.readString(file));
                // This stub takes only the first modId in each file, while NeoForge reads every
                // [[mods]] entry of a neoforge.mods.toml.
                if (modId.find()) loadMod(modId.group(1), file.getParent().getParent(), loader);
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading mods failed", e);
        }
        Minecraft minecraft = Minecraft.getInstance();
        // Only these loading events go out in this stub; NeoForge also posts others, such as
        // FMLCommonSetupEvent, and a RegisterEvent for each registry.
        post(new RegisterEvent(BuiltInRegistries.ITEM));
        post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
        post(new RegisterPayloadHandlersEvent());
        post(new RegisterKeyMappingsEvent(minecraft.options));
        post(new EntityRenderersEvent.AddLayers(new EntityRendererProvider.Context()));
        post(new RegisterGuiLayersEvent(minecraft.guiLayers));
        post(new FMLClientSetupEvent());
    }

    private static void post(Event event) {
        MODS.values().forEach(mod -> mod.getEventBus().post(event));
    }

    private static void loadMod(String modId, Path root, ClassLoader loader) throws IOException, ReflectiveOperationException {
        ModContainer container = new ModContainer(modId, BusBuilder.builder().markerType(IModBusEvent.class).build());
        MODS.put(modId, container);
        Language.load(modId);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && List.of(mod.dist()).contains(DIST)) construct(type, container);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(DIST)) {
                subscribe(type, container.getEventBus());
            }
        }
    }

    /** Constructor arguments by type: the mod's bus, its container, the side. */
    private static void construct(Class<?> type, ModContainer container) throws ReflectiveOperationException {
        // This stub takes the first public constructor, while NeoForge looks for the one whose
        // parameters it knows how to fill.
        Constructor<?> constructor = type.getConstructors()[0];
        List<Object> arguments = new ArrayList<>();
        for (Class<?> parameter : constructor.getParameterTypes()) {
            if (parameter == IEventBus.class) arguments.add(container.getEventBus());
            else if (parameter == ModContainer.class) arguments.add(container);
            else if (parameter == Dist.class) arguments.add(DIST);
            else throw new IllegalArgumentException(type + " asks for a " + parameter);
        }
        try {
            constructor.newInstance(arguments.toArray());
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    /** Mod-bus events (IModBusEvent) go to the mod's bus, all others to the game bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
            if (subscription == null || !Modifier.isStatic(method.getModifiers())) continue;
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            method.setAccessible(true);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(subscription.priority(), subscription.receiveCanceled(), eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw rethrow(e);
                }
            });
        }
    }

    private static RuntimeException rethrow(InvocationTargetException e) {
        if (e.getCause() instanceof RuntimeException runtime) return runtime;
        if (e.getCause() instanceof Error error) throw error;
        return new IllegalStateException(e.getCause());
    }
}

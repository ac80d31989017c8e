// Host stand-in for Minecraft 1.21.1 (not the game): the launcher, here playing the example. It loads the mods,
// lets Alex and Steve join, downs Alex, gives Steve an injector, presses the rescue key as Steve, ticks until the
// revive and prints what the chat, the HUD and the renderers showed.
package net.minecraft.client.main;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private Main() {
    }

    /**
     * Ignores args, unlike the game's launcher, which parses command-line options such as the user
     * name and game directory before it starts the client.
     */
    public static void main(String[] args) {
        ModLoader.load();
        Minecraft minecraft = Minecraft.getInstance();
        System.out.println("Items: " + BuiltInRegistries.ITEM.keySet());
        System.out.println("Attachment types: " + NeoForgeRegistries.ATTACHMENT_TYPES.keySet());
        System.out.println("Payloads to the server: " + PayloadRegistrar.TO_SERVER.keySet());
        System.out.println("Key mappings: " + minecraft.options.keyMappings.stream().map(KeyMapping::getName).toList());
        System.out.println("HUD layers: " + minecraft.guiLayers.keySet());
        System.out.println("Config screen factories: " + ModLoader.getContainer("secondchapter")
                .getCustomExtension(IConfigScreenFactory.class).map(factory -> "secondchapter").orElse("none"));

        MinecraftServer server = new MinecraftServer();
        ServerPlayer alex = server.getPlayerList().placeNewPlayer("Alex");
        ServerPlayer steve = server.getPlayerList().placeNewPlayer("Steve");
        steve.teleportTo(2.0, 0.0, 0.0);
        minecraft.joinWorld(server, steve);
        alex.hurt(alex.damageSources().generic(), 25.0F);
        steve.getInventory().add(new ItemStack(
                BuiltInRegistries.ITEM.get(ResourceLocation.parse("secondchapter:adrenaline_injector")), 2));
        ticks(minecraft, 40);
        minecraft.pressKey(GLFW.GLFW_KEY_F);
        ticks(minecraft, 1);
        minecraft.releaseKey(GLFW.GLFW_KEY_F);
        ticks(minecraft, 100);
        printFrame("Steve", minecraft.renderFrame(0.5F));
        minecraft.joinWorld(server, alex);
        printFrame("Alex", minecraft.renderFrame(0.5F));
        minecraft.joinWorld(server, steve);
        ticks(minecraft, 105);
        steve.chat.forEach(line -> System.out.println("[Chat] " + line));
        System.out.println("Alex: health " + alex.getHealth() + ", pose " + alex.getPose()
                + "; Steve's injectors left: " + steve.getInventory().getItem(0).getCount());
    }

    private static void ticks(Minecraft minecraft, int count) {
        for (int i = 0; i < count; i++) minecraft.tick();
    }

    private static void printFrame(String viewer, Minecraft.Frame frame) {
        System.out.println("Frame seen by " + viewer + ": players drawn " + frame.players());
        frame.texts().forEach(text -> System.out.println("  HUD text: " + text.text()));
        frame.meshes().forEach(mesh -> System.out.printf("  HUD ring part: %d vertices, colour %08X%n",
                mesh.vertices().size(), mesh.vertices().get(0).color()));
        frame.animations().forEach(played -> System.out.printf("  %s, controller %s, instance %d: %s at tick %.1f%n",
                played.model().path(), played.controller(), played.instanceId(), played.animation(), played.tick()));
        frame.buffers().buffers.forEach((type, buffer) -> System.out.println(
                "  drawn with " + type.texture() + ": " + buffer.vertices().size() + " vertices"));
    }
}

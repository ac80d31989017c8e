// Host stand-in for Minecraft 1.21.1 (not the game): the signed-in user; no sign-in service, just a name.
package net.minecraft.client;

public record User(String name) {
    public String getName() {
        return name;
    }
}

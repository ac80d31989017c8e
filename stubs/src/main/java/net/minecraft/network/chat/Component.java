// Host stand-in for Minecraft 1.21.1 (not the game): chat text, literal or translated through the lang file.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

import java.util.Arrays;

public final class Component {
    private final String text;
    private final Object[] args;
    private final boolean translated;

    private Component(String text, Object[] args, boolean translated) {
        this.text = text;
        this.args = args;
        this.translated = translated;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public String getString() {
        if (!translated) return text;
        Object[] resolved = Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        // String.format throws on a bad pattern or a missing argument; the game accepts only %s
        // and %1$s and shows the raw translation on error.
        return String.format(Language.getOrDefault(text), resolved);
    }

    @Override
    public String toString() {
        return getString();
    }
}

// Host stand-in for NeoForge 21.1 (not the loader): when a key binding is active.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    /**
     * NeoForge also defines UNIVERSAL and GUI.
     */
    IN_GAME
}

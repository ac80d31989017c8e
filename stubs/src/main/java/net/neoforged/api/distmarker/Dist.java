// Host stand-in for NeoForge 21.1 (not the loader): the physical side.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}

// Host stand-in for NeoForge 21.1 (not the loader): marks the events posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}

// Host stand-in for NeoForge 21.1 (not the loader): the server has stopped.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/**
 * No server is carried here, unlike NeoForge.
 */
public class ServerStoppedEvent extends Event {
}

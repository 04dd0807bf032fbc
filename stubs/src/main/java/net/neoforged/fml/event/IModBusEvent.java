// Stand-in for NeoForge 1.21.1 (FML): marker for events posted on a mod's event bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}

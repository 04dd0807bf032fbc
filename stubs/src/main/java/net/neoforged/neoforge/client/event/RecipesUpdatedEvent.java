// Stand-in for NeoForge 1.21.1: fired on the game bus once the client has received the server's recipes.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class RecipesUpdatedEvent extends Event {
}

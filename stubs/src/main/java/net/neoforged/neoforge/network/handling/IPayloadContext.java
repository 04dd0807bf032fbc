// Stand-in for NeoForge 1.21.1: context of a received payload (the player it concerns, work queue).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server, the local player on the client. */
    Player player();

    /** Runs the task on the main thread; in the one-thread stand-in it runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}

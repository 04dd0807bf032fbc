// Stand-in for NeoForge 1.21.1: sends payloads; in the one-JVM stand-in they are encoded, decoded and handled at once.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** Runs the payloads' server handlers with the ServerPlayer of the local client (MinecraftServer.getLocalPlayer()). */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = MinecraftServer.getCurrent();
        if (server == null || server.getLocalPlayer() == null) throw new IllegalStateException("No server player for the local client");
        ServerPlayer sender = server.getLocalPlayer();
        NetworkRegistry.deliver(payload, sender, server.newBuffer());
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, sender, server.newBuffer());
    }
}

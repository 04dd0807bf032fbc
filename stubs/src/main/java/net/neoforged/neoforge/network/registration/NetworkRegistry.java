// Stand-in for NeoForge 1.21.1: the registered payloads, and delivery of a payload inside the one JVM.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Unlike NeoForge, nothing goes over a connection here: deliver encodes the payload into the given
 * buffer, decodes it back and calls the handler at once, and enqueueWork runs the task right away
 * on the calling thread.
 */
public final class NetworkRegistry {
    private record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {}

    private static final Map<ResourceLocation, Entry> PAYLOADS = new LinkedHashMap<>();

    private NetworkRegistry() {}

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {
        if (PAYLOADS.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " registered twice");
        PAYLOADS.put(type.id(), new Entry(codec, handler));
    }

    /**
     * Encodes the payload with its registered stream codec into buf, decodes it again and runs the
     * handler with the receiving side's player (all registered payloads are serverbound).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(CustomPacketPayload payload, Player receiverPlayer, RegistryFriendlyByteBuf buf) {
        ResourceLocation id = payload.type().id();
        Entry entry = PAYLOADS.get(id);
        if (entry == null) throw new IllegalStateException("Payload " + id + " is not registered");
        StreamCodec codec = entry.codec();
        codec.encode(buf, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) codec.decode(buf);
        IPayloadContext context = new IPayloadContext() {
            @Override public Player player() { return receiverPlayer; }
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        };
        ((IPayloadHandler) entry.handler()).handle(decoded, context);
    }
}

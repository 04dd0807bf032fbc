/*
 * A network payload that carries a block position and a recipe id under the
 * megasarms:start_forging type. Its stream codec writes the position followed by the id, and reads
 * them back in the same order.
 */
package net.jalrerel.megasarms.networking.packet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record StartForgingC2SPacket(BlockPos blockPos, ResourceLocation recipeId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<StartForgingC2SPacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("megasarms", "start_forging"));

    /**
     * Has the same layout as the start_crafting payload. Only the TYPE id tells the two apart when
     * they are dispatched.
     */
    public static final StreamCodec<FriendlyByteBuf, StartForgingC2SPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeBlockPos(packet.blockPos);
                buf.writeResourceLocation(packet.recipeId);
            },
            buf -> new StartForgingC2SPacket(buf.readBlockPos(), buf.readResourceLocation())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

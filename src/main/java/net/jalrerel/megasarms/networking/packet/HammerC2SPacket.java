/*
 * A network payload that carries a block position and a float marker position under the
 * megasarms:hammer_hit type. Its stream codec writes the position and then the float.
 */
package net.jalrerel.megasarms.networking.packet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HammerC2SPacket(BlockPos pos, float markerPosition) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<HammerC2SPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("megasarms", "hammer_hit"));

    /**
     * The float is written as four raw bytes right after the position, so the decoder must read
     * the position first and the float second.
     */
    public static final StreamCodec<FriendlyByteBuf, HammerC2SPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeBlockPos(packet.pos);
                buf.writeFloat(packet.markerPosition);
            },
            buf -> new HammerC2SPacket(buf.readBlockPos(), buf.readFloat())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

/*
 * A network payload that carries a block position and a canceled flag under the
 * megasarms:forge_result type. Its stream codec writes the position and then the boolean.
 */
package net.jalrerel.megasarms.networking.packet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ForgeResultC2SPacket(BlockPos pos, boolean wasCanceled) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ForgeResultC2SPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("megasarms", "forge_result"));

    /**
     * The decoder reads fields in the same order the encoder writes them. Changing the order on
     * only one side would misread every packet of this type.
     */
    public static final StreamCodec<FriendlyByteBuf, ForgeResultC2SPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeBlockPos(packet.pos);
                buf.writeBoolean(packet.wasCanceled);
            },
            buf -> new ForgeResultC2SPacket(buf.readBlockPos(), buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

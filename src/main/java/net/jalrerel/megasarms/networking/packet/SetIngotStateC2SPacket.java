/*
 * A network payload that carries a block position, an IngotState value and two integer coordinates
 * under the megasarms:set_ingot_state type. The codec writes the fields in declaration order:
 * position, enum, x, then y.
 */
package net.jalrerel.megasarms.networking.packet;

import net.jalrerel.megasarms.block.entity.IngotState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetIngotStateC2SPacket(BlockPos blockPos, IngotState newState, int x, int y) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SetIngotStateC2SPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("megasarms", "set_ingot_state"));

    /**
     * For callers that have no coordinates. The codec still writes both ints, so packets built
     * this way decode with x and y of 0.
     */
    public SetIngotStateC2SPacket(BlockPos blockPos, IngotState newState) {
        this(blockPos, newState, 0, 0); // Default x and y values
    }

    /**
     * writeEnum sends the constant's ordinal, so both sides must declare IngotState constants in
     * the same order. The two ints are read back in the order x, then y.
     */
    public static final StreamCodec<FriendlyByteBuf, SetIngotStateC2SPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeBlockPos(packet.blockPos);
                buf.writeEnum(packet.newState);
                buf.writeInt(packet.x);
                buf.writeInt(packet.y);
            },
            buf -> new SetIngotStateC2SPacket(buf.readBlockPos(), buf.readEnum(IngotState.class), buf.readInt(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

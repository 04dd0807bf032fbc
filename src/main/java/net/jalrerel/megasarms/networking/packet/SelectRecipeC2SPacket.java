/*
 * A network payload that carries a block position and an integer recipe index under the
 * megasarms:select_recipe type. Its stream codec writes the position and then the index.
 */
package net.jalrerel.megasarms.networking.packet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SelectRecipeC2SPacket(BlockPos pos, int recipeIndex) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SelectRecipeC2SPacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("megasarms", "select_recipe"));

    /**
     * writeInt always uses four bytes, unlike a varint. The decoder must read the position before
     * the index.
     */
    public static final StreamCodec<FriendlyByteBuf, SelectRecipeC2SPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeBlockPos(packet.pos);
                buf.writeInt(packet.recipeIndex);
            },
            buf -> new SelectRecipeC2SPacket(buf.readBlockPos(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

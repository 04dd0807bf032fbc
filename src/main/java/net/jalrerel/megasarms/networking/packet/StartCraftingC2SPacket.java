/*
 * A network payload that carries a block position and a recipe id under the
 * megasarms:start_crafting type. Its stream codec writes the position and then the id as a
 * resource location.
 */
package net.jalrerel.megasarms.networking.packet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record StartCraftingC2SPacket(BlockPos pos, ResourceLocation recipeId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<StartCraftingC2SPacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("megasarms", "start_crafting"));

    /**
     * The id is sent as its full namespace and path, so the receiver gets it back exactly without
     * needing an index table shared by both sides.
     */
    public static final StreamCodec<FriendlyByteBuf, StartCraftingC2SPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                buf.writeBlockPos(packet.pos);
                buf.writeResourceLocation(packet.recipeId);
            },
            buf -> new StartCraftingC2SPacket(buf.readBlockPos(), buf.readResourceLocation())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

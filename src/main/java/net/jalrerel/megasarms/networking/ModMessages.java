/*
 * Wires the station screens' client-to-server packets to block entity methods. Each handler defers
 * to the server thread with enqueueWork, checks that the sender is a ServerPlayer and fetches the
 * block entity at the packet's position in that player's level. It then calls one method when the
 * entity has the right type. Four of the six packets go to IMinigameBlockEntity: start, hammer
 * hit, ingot state and result. Recipe selection goes to IRecipeSelectorBE and crafting only to
 * WorkbenchBlockEntity. sendToServer is the client's way in.
 */
package net.jalrerel.megasarms.networking;

import net.jalrerel.megasarms.block.entity.IMinigameBlockEntity;
import net.jalrerel.megasarms.block.entity.IRecipeSelectorBE;
import net.jalrerel.megasarms.block.entity.WorkbenchBlockEntity;
import net.jalrerel.megasarms.networking.packet.ForgeResultC2SPacket;
import net.jalrerel.megasarms.networking.packet.HammerC2SPacket;
import net.jalrerel.megasarms.networking.packet.SelectRecipeC2SPacket;
import net.jalrerel.megasarms.networking.packet.SetIngotStateC2SPacket;
import net.jalrerel.megasarms.networking.packet.StartCraftingC2SPacket;
import net.jalrerel.megasarms.networking.packet.StartForgingC2SPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the client-to-server packets of the station screens. Every handler runs on the server
 * thread and looks up the block entity at the packet's position in the sender's level; packets
 * naming a position without a matching block entity are dropped.
 */
public class ModMessages {
    /**
     * Version string for this registrar; both sides have to register the same value for these
     * payloads to be accepted.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static void register(RegisterPayloadHandlersEvent event) {
        // register must run while the payload handler event is posted; packets registered later
        // have no handler.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // enqueueWork moves the body off the network thread, so block entity state is only touched
        // on the server thread.
        registrar.playToServer(StartForgingC2SPacket.TYPE, StartForgingC2SPacket.STREAM_CODEC, (packet, context) ->
                context.enqueueWork(() -> {
                    // When the sender is not a ServerPlayer or the position holds no minigame
                    // entity, the packet does nothing.
                    if (context.player() instanceof ServerPlayer player && getBlockEntity(player, packet.blockPos()) instanceof IMinigameBlockEntity forge) {
                        forge.startMinigame(packet.recipeId(), player);
                    }
                }));

        // A hammer hit only carries the marker's position; the forge entity decides what that
        // position is worth.
        registrar.playToServer(HammerC2SPacket.TYPE, HammerC2SPacket.STREAM_CODEC, (packet, context) ->
                context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player && getBlockEntity(player, packet.pos()) instanceof IMinigameBlockEntity forge) {
                        forge.handleHammerHit(packet.markerPosition());
                    }
                }));

        // The sender is passed along with the cell's x and y and the new state.
        registrar.playToServer(SetIngotStateC2SPacket.TYPE, SetIngotStateC2SPacket.STREAM_CODEC, (packet, context) ->
                context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player && getBlockEntity(player, packet.blockPos()) instanceof IMinigameBlockEntity forge) {
                        forge.setIngotState(packet.newState(), packet.x(), packet.y(), player);
                    }
                }));

        // wasCanceled reaches completeMinigame unchanged, so one packet covers both finishing and
        // cancelling.
        registrar.playToServer(ForgeResultC2SPacket.TYPE, ForgeResultC2SPacket.STREAM_CODEC, (packet, context) ->
                context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player && getBlockEntity(player, packet.pos()) instanceof IMinigameBlockEntity forge) {
                        forge.completeMinigame(player, packet.wasCanceled());
                    }
                }));

        // Any block entity that implements IRecipeSelectorBE accepts the index; checking its range
        // is up to the entity.
        registrar.playToServer(SelectRecipeC2SPacket.TYPE, SelectRecipeC2SPacket.STREAM_CODEC, (packet, context) ->
                context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player && getBlockEntity(player, packet.pos()) instanceof IRecipeSelectorBE selector) {
                        selector.setSelectedRecipeIndex(packet.recipeIndex());
                    }
                }));

        // Crafting requests reach workbench entities only; a forge position makes this packet do
        // nothing.
        registrar.playToServer(StartCraftingC2SPacket.TYPE, StartCraftingC2SPacket.STREAM_CODEC, (packet, context) ->
                context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player && getBlockEntity(player, packet.pos()) instanceof WorkbenchBlockEntity workbench) {
                        workbench.craftItem(packet.recipeId());
                    }
                }));
    }

    /**
     * Reads the sender's own level, so the position is resolved in the dimension the player is in.
     */
    private static BlockEntity getBlockEntity(ServerPlayer pPlayer, BlockPos pPos) {
        return pPlayer.level().getBlockEntity(pPos);
    }

    /**
     * The payload has to be one of the types registered above for the server to handle it.
     */
    public static void sendToServer(CustomPacketPayload message) {
        PacketDistributor.sendToServer(message);
    }
}

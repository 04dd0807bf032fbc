/*
 * Container for the forge's minigame screen that has no item slots and only mirrors six integers
 * from the forge, exposing progress, heat, ingot state and a dropped X/Y pair to the screen.
 * Opening it calls startOpen on the forge, and closing calls stopOpen; a close on the client also
 * sends the server a result packet for the forge's position.
 */
package net.jalrerel.megasarms.screen;

import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.block.entity.ForgeBlockEntity;
import net.jalrerel.megasarms.block.entity.IngotState;
import net.jalrerel.megasarms.networking.ModMessages;
import net.jalrerel.megasarms.networking.packet.ForgeResultC2SPacket;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ForgeMinigameMenu extends AbstractContainerMenu {
    public final BlockEntity blockEntity;
    private final Level level;
    private final ContainerData data;

    public ForgeMinigameMenu(int pContainerId, Inventory inv, FriendlyByteBuf extraData) {
        // Client-side constructor: it reads the forge position the server wrote into the open
        // packet and passes a fresh six-entry array that the synced data slots fill from server
        // updates.
        this(pContainerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()), new SimpleContainerData(6));
    }

    public ForgeMinigameMenu(int pContainerId, Inventory inv, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.FORGE_MINIGAME_MENU.get(), pContainerId);
        checkContainerSize(inv, 0);
        blockEntity = entity;
        this.level = inv.player.level();
        this.data = data;

        // Registers all six values for syncing, although no getter here reads index 2.
        addDataSlots(data);
        ((ForgeBlockEntity) blockEntity).startOpen(inv.player);
    }

    @Override
    public void removed(Player pPlayer) {
        super.removed(pPlayer);
        ((ForgeBlockEntity) blockEntity).stopOpen(pPlayer);

        // Client side reports the closed minigame to the server
        if (pPlayer.level().isClientSide)
        {
            // The flag is always sent as true, whatever state the minigame was in when the screen
            // closed.
            ModMessages.sendToServer(new ForgeResultC2SPacket(blockEntity.getBlockPos(), true));
        }
    }

    public int getProgress() {
        return this.data.get(0);
    }

    public int getMaxProgress() {
        return 100;
    }

    public int getHeat() {
        return this.data.get(1);
    }

    public int getMaxHeat() {
        return 100;
    }

    public IngotState getIngotState() {
        // The synced value is an ordinal into IngotState, so a value outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        return IngotState.values()[this.data.get(3)];
    }

    public int getDroppedX() {
        return this.data.get(4);
    }

    public int getDroppedY() {
        return this.data.get(5);
    }

    @Override
    public ItemStack quickMoveStack(Player pPlayer, int pIndex) {
        // With no slots, shift-clicking never moves anything.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player pPlayer) {
        return stillValid(ContainerLevelAccess.create(level, blockEntity.getBlockPos()),
                pPlayer, ModBlocks.FORGE_BLOCK.get());
    }
}

/*
 * Backs the nether forge minigame screen on both sides: it has no item slots, only six synced
 * integers that the getters expose as progress, heat, ingot state and a dropped X/Y position. The
 * buffer constructor runs on the client, finds the forge at the block position read from the
 * buffer and starts with blank data that syncing fills in. The server side passes the forge's own
 * data. Opening and closing call startOpen and stopOpen on the forge, and closing on the client
 * also sends a result packet carrying true to the server.
 */
package net.jalrerel.megasarms.screen;

import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.block.entity.IngotState;
import net.jalrerel.megasarms.block.entity.NetherForgeBlockEntity;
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

public class NetherForgeMinigameMenu extends AbstractContainerMenu {
    public final BlockEntity blockEntity;
    private final Level level;
    private final ContainerData data;

    public NetherForgeMinigameMenu(int pContainerId, Inventory inv, FriendlyByteBuf extraData) {
        this(pContainerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()), new SimpleContainerData(6));
    }

    public NetherForgeMinigameMenu(int pContainerId, Inventory inv, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.NETHER_FORGE_MINIGAME_MENU.get(), pContainerId);
        checkContainerSize(inv, 0);
        blockEntity = entity;
        this.level = inv.player.level();
        this.data = data;

        // Registering the data slots carries server values at indices 0 to 5 to the client copy;
        // index 2 is synced but has no getter in this menu.
        addDataSlots(data);
        ((NetherForgeBlockEntity) blockEntity).startOpen(inv.player);
    }

    @Override
    public void removed(Player pPlayer) {
        super.removed(pPlayer);
        ((NetherForgeBlockEntity) this.blockEntity).stopOpen(pPlayer);
        if (pPlayer.level().isClientSide) {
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
        // The synced value at index 3 is used as an ordinal into IngotState.values(), so it must
        // stay within that enum's range or the lookup throws.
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
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player pPlayer) {
        return stillValid(ContainerLevelAccess.create(level, blockEntity.getBlockPos()),
                pPlayer, ModBlocks.NETHER_FORGE_BLOCK.get());
    }
}

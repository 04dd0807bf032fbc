// Stand-in for Minecraft 1.21.1: a player on the server; opens menus and keeps the client's copy of the menu in sync.
package net.minecraft.server.level;

import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final PlayerAdvancements advancements;
    public final ServerPlayerGameMode gameMode;
    private int containerCounter;
    /** The client side of this player in the same JVM, or null (a player without a client). */
    @Nullable
    public ClientLink clientLink;
    @Nullable
    private AbstractContainerMenu clientMenu;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, BlockPos.ZERO, 0.0F, name);
        this.server = server;
        this.advancements = new PlayerAdvancements(this);
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public PlayerAdvancements getAdvancements() { return advancements; }

    /**
     * What the client does when the server opens or closes a menu (ClientboundOpenScreenPacket /
     * ClientboundContainerClosePacket). Set by the client when this player is its own.
     */
    public interface ClientLink {
        /** Builds the client menu with type.create(containerId, inventory, extraData) and opens its screen; returns it. */
        @Nullable
        AbstractContainerMenu openMenu(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData);

        /** Closes the client's menu (its screen; removed() runs on the client menu). */
        void closeMenu(int containerId);

        /** A block of the player's level changed (ClientboundBlockUpdatePacket): the client level copies it. */
        void blockChanged(BlockPos pos, BlockState state);

        /** ClientboundLevelParticlesPacket: the client spawns the particles. */
        default void levelParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {}
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public boolean setGameMode(GameType gameType) { return gameMode.changeGameModeForPlayer(gameType); }

    @Override
    public boolean isSpectator() { return gameMode != null && gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    @Override
    public boolean isCreative() { return gameMode != null && gameMode.isCreative(); }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider menu) {
        return openMenu(menu, buf -> {});
    }

    /**
     * Closes the open menu, creates the server menu, lets the client build its menu from a buffer
     * holding the extra data, then syncs slots and data slots to it.
     */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider menuProvider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (menuProvider == null) return OptionalInt.empty();
        if (containerMenu != null) {
            if (menuProvider.shouldTriggerClientSideContainerClosingOnOpen()) closeContainer();
            else doCloseContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = menuProvider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        if (clientLink != null) {
            RegistryFriendlyByteBuf buf = server.newBuffer();
            extraDataWriter.accept(buf);
            clientMenu = clientLink.openMenu(menu.getType(), menu.containerId, menuProvider.getDisplayName(), buf);
        }
        this.containerMenu = menu;
        menu.setSynchronizer(new ClientMenuSynchronizer());
        return OptionalInt.of(containerCounter);
    }

    /** Server-side close: the client's menu is closed too. */
    @Override
    public void closeContainer() {
        if (containerMenu != null && clientLink != null && clientMenu != null) {
            int id = containerMenu.containerId;
            clientMenu = null;
            clientLink.closeMenu(id);
        }
        doCloseContainer();
    }

    /** Close received from the client (or done by the server): removed() on the server menu. */
    public void doCloseContainer() {
        AbstractContainerMenu menu = containerMenu;
        containerMenu = null;
        clientMenu = null;
        if (menu != null) menu.removed(this);
    }

    /** Player tick, then the open menu is synced to the client and closed when no longer valid. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) {
            containerMenu.broadcastChanges();
            if (!containerMenu.stillValid(this)) closeContainer();
        }
    }

    /** Writes the server menu's changes into the client menu (what the container packets do). */
    private class ClientMenuSynchronizer implements ContainerSynchronizer {
        private boolean current(AbstractContainerMenu menu) {
            return clientMenu != null && clientMenu.containerId == menu.containerId;
        }

        @Override
        public void sendInitialData(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] initialData) {
            if (!current(menu)) return;
            clientMenu.initializeContents(menu.incrementStateId(), List.copyOf(items), carried);
            for (int i = 0; i < initialData.length; i++) clientMenu.setData(i, initialData[i]);
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            if (current(menu)) clientMenu.setItem(slot, menu.incrementStateId(), stack);
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            if (current(menu)) clientMenu.setCarried(stack);
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            if (current(menu)) clientMenu.setData(id, value);
        }
    }
}

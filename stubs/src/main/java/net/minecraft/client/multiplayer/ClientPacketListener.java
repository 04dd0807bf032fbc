// Stand-in for Minecraft 1.21.1: the client's handler of server packets (here: opening and closing menu screens).
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ClientPacketListener implements ServerPlayer.ClientLink {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** ClientboundOpenScreenPacket (NeoForge: with extra data): builds the client menu and opens its registered screen. */
    @Nullable
    @Override
    public AbstractContainerMenu openMenu(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        return open(type, containerId, title, extraData);
    }

    @Nullable
    private <T extends AbstractContainerMenu> T open(MenuType<T> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        LocalPlayer player = minecraft.player;
        if (player == null) return null;
        T menu = type.create(containerId, player.getInventory(), extraData);
        var factory = MenuScreens.getScreenFactory(type);
        if (factory.isEmpty()) return null;
        Screen screen = factory.get().create(menu, player.getInventory(), title);
        player.containerMenu = menu;
        minecraft.setScreen(screen);
        return menu;
    }

    /** ClientboundContainerClosePacket: closes the screen here without telling the server again. */
    @Override
    public void closeMenu(int containerId) {
        if (minecraft.player != null) minecraft.player.clientSideCloseContainer();
    }
}

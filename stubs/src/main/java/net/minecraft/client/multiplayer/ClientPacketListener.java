// Stand-in for Minecraft 1.21.1: the client's handler of server packets (here: menu screens, level particles, block updates).
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.state.BlockState;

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

    /** ClientboundLevelParticlesPacket: count 0 is one particle moving by the offsets x speed, else count spread ones. */
    @Override
    public void levelParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        RandomSource r = RandomSource.create();
        if (count == 0) minecraft.particleEngine.createParticle(type, x, y, z, speed * xDist, speed * yDist, speed * zDist);
        for (int i = 0; i < count; i++)
            minecraft.particleEngine.createParticle(type, x + r.nextGaussian() * xDist, y + r.nextGaussian() * yDist, z + r.nextGaussian() * zDist,
                    r.nextGaussian() * speed, r.nextGaussian() * speed, r.nextGaussian() * speed);
    }

    /** ClientboundContainerClosePacket: closes the screen here without telling the server again. */
    @Override
    public void closeMenu(int containerId) {
        if (minecraft.player != null) minecraft.player.clientSideCloseContainer();
    }

    /** ClientboundBlockUpdatePacket: sets the state in the client level (flags 19: no neighbour updates there). */
    @Override
    public void blockChanged(BlockPos pos, BlockState state) {
        if (minecraft.level != null) minecraft.level.setBlock(pos, state, 19);
    }
}

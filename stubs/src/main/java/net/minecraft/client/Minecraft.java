// Stand-in for Minecraft 1.21.1: the client singleton (local player, client level, screen, font, tick; nothing is drawn or heard).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final ParticleEngine particleEngine = new ParticleEngine(null);
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public Screen screen;
    @Nullable
    public MultiPlayerGameMode gameMode;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(entityModels);
    private final ItemRenderer itemRenderer = new ItemRenderer(new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels));
    private final ItemColors itemColors = new ItemColors();
    private final BlockColors blockColors = new BlockColors();
    @Nullable
    private MinecraftServer singleplayerServer;
    @Nullable
    private ClientPacketListener connection;

    private Minecraft() {
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Starts a local world with one player on a new server and joins it, as the singleplayer menu does. */
    public LocalPlayer startLocalWorld(String playerName) {
        setScreen(null); // leaves the old world's screen while its server is still the current one
        MinecraftServer server = new MinecraftServer();
        ServerPlayer serverPlayer = new ServerPlayer(server, server.overworld(), playerName);
        server.getPlayerList().placeNewPlayer(serverPlayer);
        server.setLocalPlayer(serverPlayer);
        return joinWorld(server, playerName);
    }

    /**
     * Stand-in for loading a singleplayer world: connects this client to the running server. Creates the client level
     * (recipes received from the server), the local player (same name, so same UUID, as its ServerPlayer), the game mode
     * and the connection (the ServerPlayer's clientLink, so server-opened menus open their screen here); then RecipesUpdatedEvent.
     */
    public LocalPlayer joinWorld(MinecraftServer server, String playerName) {
        setScreen(null);
        this.singleplayerServer = server;
        this.level = new ClientLevel(this, server.registryAccess());
        this.level.getRecipeManager().replaceRecipes(receiveRecipes(server));
        this.particleEngine.setLevel(level);
        this.player = new LocalPlayer(this, level, playerName);
        this.gameMode = new MultiPlayerGameMode(this);
        this.connection = new ClientPacketListener(this);
        ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getUUID());
        if (serverPlayer != null) {
            serverPlayer.clientLink = connection;
            if (server.getLocalPlayer() == null) server.setLocalPlayer(serverPlayer);
        }
        NeoForge.EVENT_BUS.post(new RecipesUpdatedEvent());
        return player;
    }

    /** The recipe sync packet: every server recipe goes through RecipeHolder.STREAM_CODEC (each serializer's stream codec). */
    private static List<RecipeHolder<?>> receiveRecipes(MinecraftServer server) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(new FriendlyByteBuf(), server.registryAccess());
        Collection<RecipeHolder<?>> recipes = server.getRecipeManager().getRecipes();
        buf.writeVarInt(recipes.size());
        for (RecipeHolder<?> recipe : recipes) RecipeHolder.STREAM_CODEC.encode(buf, recipe);
        int count = buf.readVarInt();
        List<RecipeHolder<?>> received = new ArrayList<>(count);
        for (int i = 0; i < count; i++) received.add(RecipeHolder.STREAM_CODEC.decode(buf));
        return received;
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setScreen(@Nullable Screen screen) {
        Screen old = this.screen;
        if (old != null && screen != old) old.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** One client tick: ClientTickEvent.Pre, screen tick, level time and local player, particles, ClientTickEvent.Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        if (level != null) {
            level.tick(() -> true);
            if (player != null && !player.isRemoved()) player.tick();
            particleEngine.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }
}

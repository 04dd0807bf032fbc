// Stand-in for Minecraft 1.21.1: the server's level: ticks block entities, entities and players (with NeoForge tick events).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false, server.registryAccess());
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    @Override
    public List<ServerPlayer> players() { return players; }

    /** A change sent to clients (flag 2) reaches each player's client level, as the chunk sync does. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!super.setBlock(pos, state, flags, recursionLeft)) return false;
        if ((flags & 2) != 0) {
            for (ServerPlayer player : players) if (player.clientLink != null) player.clientLink.blockChanged(pos, getBlockState(pos));
        }
        return true;
    }

    /** Adds a joining player (EntityJoinLevelEvent is posted; players are not refused). */
    public void addNewPlayer(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, this));
        if (!players.contains(player)) players.add(player);
    }

    public void removePlayer(ServerPlayer player) { players.remove(player); }

    /** Set by MinecraftServer.setDifficulty. */
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        for (Entity e : entities) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    /** Sends the particles to each player's client; returns the number of players they were sent to. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                          double xOffset, double yOffset, double zOffset, double speed) {
        for (ServerPlayer p : players)
            if (p.clientLink != null) p.clientLink.levelParticles(type, x, y, z, count, xOffset, yOffset, zOffset, speed);
        return players.size();
    }

    /** One tick: game time, block entity tickers, then every entity and player between EntityTickEvent.Pre/Post. */
    public void tick() {
        gameTime++;
        tickBlockEntities();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) tickEntity(entity);
        }
        entities.removeIf(Entity::isRemoved);
        for (ServerPlayer player : List.copyOf(players)) tickEntity(player);
    }

    private void tickEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) return;
        entity.tick();
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
    }
}

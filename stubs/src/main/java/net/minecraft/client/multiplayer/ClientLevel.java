// Stand-in for Minecraft 1.21.1: the client's copy of the world (isClientSide, own blocks/block entities, recipes from the server).
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final RecipeManager recipeManager;

    public ClientLevel(Minecraft minecraft, RegistryAccess registryAccess) {
        super(true, registryAccess);
        this.minecraft = minecraft;
        this.recipeManager = new RecipeManager(registryAccess);
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    @Override
    public List<? extends Player> players() {
        return minecraft.player == null ? List.of() : List.of(minecraft.player);
    }

    /** Client level tick: advances the game time and runs block entity tickers (as the block gives them for a client level). */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        tickBlockEntities();
    }
}

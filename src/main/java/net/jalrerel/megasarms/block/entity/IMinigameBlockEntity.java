/*
 * Declares the minigame operations a block entity offers: starting from a recipe id, hammer hits,
 * ingot moves, and finish or cancel.
 */
package net.jalrerel.megasarms.block.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public interface IMinigameBlockEntity {
    void startMinigame(ResourceLocation recipeId, ServerPlayer player);

    void handleHammerHit(float markerPosition);

    void completeMinigame(ServerPlayer player, boolean wasCanceled);

    void setIngotState(IngotState newState, int x, int y, ServerPlayer player);
}

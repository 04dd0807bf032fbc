/*
 * Ingot positions in the forge minigame. Ordinals are sent to menus.
 */
package net.jalrerel.megasarms.block.entity;

public enum IngotState {
    EMPTY,
    IN_FURNACE,
    HELD,
    HELD_IN_WATER,
    ON_ANVIL,
    FINISHED_ON_ANVIL,
    DROPPED,
    SINKING_IN_BUCKET,
    QUENCHED
}

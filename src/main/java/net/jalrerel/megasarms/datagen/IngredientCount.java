/*
 * Immutable pairing of an ingredient type string with a count.
 */
package net.jalrerel.megasarms.datagen;

public record IngredientCount(String type, int count) {
}

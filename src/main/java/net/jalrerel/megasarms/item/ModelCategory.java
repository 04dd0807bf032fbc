/*
 * Fixed set of twelve named constants with no fields or behaviour; declaration order sets each
 * ordinal.
 */
package net.jalrerel.megasarms.item;

public enum ModelCategory {
    SMALL_NON_POLE, SMALL_NON_POLE_TWO, MEDIUM_POLE, MEDIUM_POLE_TWO, MEDIUM_NON_POLE, BIG_NON_POLE, BIG_NON_POLE_TWO, BIG_NON_POLE_THREE, BIG_NON_POLE_FOUR, BIG_NON_POLE_FIVE, BIGGEST_NON_POLE, BIGGEST_POLE
}

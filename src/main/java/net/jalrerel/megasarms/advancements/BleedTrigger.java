package net.jalrerel.megasarms.advancements;

import net.minecraft.advancements.critereon.PlayerTrigger;

/**
 * Granted when a player's hit raises a target's bleeding to level 3. The criterion has no conditions beyond
 * the optional player predicate, so the game's plain player trigger does the work.
 */
public class BleedTrigger extends PlayerTrigger {
}

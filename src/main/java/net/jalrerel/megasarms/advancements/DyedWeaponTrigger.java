package net.jalrerel.megasarms.advancements;

import net.minecraft.advancements.critereon.PlayerTrigger;

/**
 * Granted when a dyed weapon is found in the player's inventory. The criterion has no conditions beyond
 * the optional player predicate, so the game's plain player trigger does the work.
 */
public class DyedWeaponTrigger extends PlayerTrigger {
}

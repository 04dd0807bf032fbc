package net.jalrerel.megasarms.advancements;

import net.jalrerel.megasarms.MegasArms;
import net.minecraft.advancements.critereon.PlayerTrigger;
import net.minecraft.resources.ResourceLocation;

/**
 * Granted when a dyed weapon is found in the player's inventory. The criterion has no conditions beyond
 * the optional player predicate, so the game's plain player trigger does the work.
 */
public class DyedWeaponTrigger extends PlayerTrigger {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(MegasArms.MOD_ID, "dyed_weapon");
}

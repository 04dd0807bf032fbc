package net.jalrerel.megasarms.advancements;

import net.jalrerel.megasarms.MegasArms;
import net.minecraft.advancements.critereon.PlayerTrigger;
import net.minecraft.resources.ResourceLocation;

/**
 * Granted when a player's hit raises a target's bleeding to level 3. The criterion has no conditions beyond
 * the optional player predicate, so the game's plain player trigger does the work.
 */
public class BleedTrigger extends PlayerTrigger {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(MegasArms.MOD_ID, "bleed_3");
}

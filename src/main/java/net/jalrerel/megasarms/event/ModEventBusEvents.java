/*
 * Adds interaction range, attack speed and attack damage attributes to ten vanilla mob types when
 * the game builds entity attributes. All of the work happens in one static handler, so the class
 * holds no state. The class is subscribed to an event bus as a whole, and the annotation does
 * nothing until that subscription happens.
 */
package net.jalrerel.megasarms.event;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

public class ModEventBusEvents {

    /**
     * No value is passed, so each attribute is added at its own default value. Attack damage is
     * added only where the mob lacks it, so a zombie keeps its own 3. Every mob listed here gets
     * the same three attributes, so a newly added mob needs all three lines.
     */
    @SubscribeEvent
    public static void addAttributes(EntityAttributeModificationEvent event) {
        //Give these mobs interaction range, attack speed and attack damage attributes
        event.add(EntityType.ZOMBIE, Attributes.ENTITY_INTERACTION_RANGE);
        // Interaction range and attack speed are added without a check, while attack damage is
        // guarded by has, so a damage value the mob type already carries is left in place.
        event.add(EntityType.ZOMBIE, Attributes.ATTACK_SPEED);
        if (!event.has(EntityType.ZOMBIE, Attributes.ATTACK_DAMAGE)) event.add(EntityType.ZOMBIE, Attributes.ATTACK_DAMAGE);

        // Husk and drowned repeat the zombie pattern line for line, and keeping the three calls
        // per mob in the same order makes a missing one easy to spot.
        event.add(EntityType.HUSK, Attributes.ENTITY_INTERACTION_RANGE);
        event.add(EntityType.HUSK, Attributes.ATTACK_SPEED);
        if (!event.has(EntityType.HUSK, Attributes.ATTACK_DAMAGE)) event.add(EntityType.HUSK, Attributes.ATTACK_DAMAGE);

        event.add(EntityType.DROWNED, Attributes.ENTITY_INTERACTION_RANGE);
        event.add(EntityType.DROWNED, Attributes.ATTACK_SPEED);
        if (!event.has(EntityType.DROWNED, Attributes.ATTACK_DAMAGE)) event.add(EntityType.DROWNED, Attributes.ATTACK_DAMAGE);


        // Skeletons, strays and wither skeletons each get the same three attributes, and the has
        // check runs separately for each type, so one type carrying damage does not affect
        // another.
        event.add(EntityType.SKELETON, Attributes.ENTITY_INTERACTION_RANGE);
        event.add(EntityType.SKELETON, Attributes.ATTACK_SPEED);
        if (!event.has(EntityType.SKELETON, Attributes.ATTACK_DAMAGE)) event.add(EntityType.SKELETON, Attributes.ATTACK_DAMAGE);

        event.add(EntityType.STRAY, Attributes.ENTITY_INTERACTION_RANGE);
        event.add(EntityType.STRAY, Attributes.ATTACK_SPEED);
        if (!event.has(EntityType.STRAY, Attributes.ATTACK_DAMAGE)) event.add(EntityType.STRAY, Attributes.ATTACK_DAMAGE);

        event.add(EntityType.WITHER_SKELETON, Attributes.ENTITY_INTERACTION_RANGE);
        event.add(EntityType.WITHER_SKELETON, Attributes.ATTACK_SPEED);
        if (!event.has(EntityType.WITHER_SKELETON, Attributes.ATTACK_DAMAGE)) event.add(EntityType.WITHER_SKELETON, Attributes.ATTACK_DAMAGE);


        // In the piglin family, each of the three types is checked on its own for attack damage
        // before it is added.
        event.add(EntityType.ZOMBIFIED_PIGLIN, Attributes.ENTITY_INTERACTION_RANGE);
        event.add(EntityType.ZOMBIFIED_PIGLIN, Attributes.ATTACK_SPEED);
        if (!event.has(EntityType.ZOMBIFIED_PIGLIN, Attributes.ATTACK_DAMAGE)) event.add(EntityType.ZOMBIFIED_PIGLIN, Attributes.ATTACK_DAMAGE);

        event.add(EntityType.PIGLIN, Attributes.ENTITY_INTERACTION_RANGE);
        event.add(EntityType.PIGLIN, Attributes.ATTACK_SPEED);
        if (!event.has(EntityType.PIGLIN, Attributes.ATTACK_DAMAGE)) event.add(EntityType.PIGLIN, Attributes.ATTACK_DAMAGE);

        event.add(EntityType.PIGLIN_BRUTE, Attributes.ENTITY_INTERACTION_RANGE);
        event.add(EntityType.PIGLIN_BRUTE, Attributes.ATTACK_SPEED);
        if (!event.has(EntityType.PIGLIN_BRUTE, Attributes.ATTACK_DAMAGE)) event.add(EntityType.PIGLIN_BRUTE, Attributes.ATTACK_DAMAGE);

        // Vindicator is the last of the ten types, and a type left out of this method keeps only
        // its own base attributes.
        event.add(EntityType.VINDICATOR, Attributes.ENTITY_INTERACTION_RANGE);
        event.add(EntityType.VINDICATOR, Attributes.ATTACK_SPEED);
        if (!event.has(EntityType.VINDICATOR, Attributes.ATTACK_DAMAGE)) event.add(EntityType.VINDICATOR, Attributes.ATTACK_DAMAGE);
    }
}

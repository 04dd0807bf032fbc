/*
 * Advancement criterion trigger whose instances are read from advancement files through CODEC.
 * Each instance holds an optional player predicate and a requires_projectile flag. A call to
 * trigger with a player and an isProjectile value makes the base class test every instance the
 * player is listening for. It then awards those that pass both the player predicate and matches.
 */
package net.jalrerel.megasarms.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.jalrerel.megasarms.MegasArms;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class ParryTrigger extends SimpleCriterionTrigger<ParryTrigger.TriggerInstance> {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(MegasArms.MOD_ID, "parry");

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    /**
     * The base trigger also checks each instance's optional player predicate before this lambda
     * decides the match.
     */
    public void trigger(ServerPlayer serverPlayer, boolean isProjectile) {
        this.trigger(serverPlayer, triggerInstance -> triggerInstance.matches(isProjectile));
    }

    public record TriggerInstance(Optional<ContextAwarePredicate> player, boolean requiresProjectile) implements SimpleInstance {
        /**
         * A missing requires_projectile field decodes as false, so an instance without it matches
         * every parry.
         */
        public static final Codec<TriggerInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(TriggerInstance::player),
                Codec.BOOL.optionalFieldOf("requires_projectile", false).forGetter(TriggerInstance::requiresProjectile)
        ).apply(instance, TriggerInstance::new));

        /**
         * With requiresProjectile false this is always true; with it true, trigger(player, false)
         * fails and trigger(player, true) passes.
         */
        public boolean matches(boolean isProjectile) {
            return !requiresProjectile || isProjectile;
        }
    }
}

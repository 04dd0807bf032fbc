package net.jalrerel.megasarms.effect;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Damage source for bleed ticks. The attacker is kept only for the death message; it is not passed
 * to the superclass as the causing or direct entity.
 */
public class ModBleed extends DamageSource {
    // Stores the entity that inflicted the bleed, to be used for the death message.
    @Nullable
    private final LivingEntity deathMessageAttributionEntity;

    public ModBleed(@Nullable LivingEntity deathMessageAttributionEntity, @Nonnull LivingEntity victim) {
        // Both entities are null here. The damage type "megasarms:bleed" is looked up in the
        // victim's level registry, and this throws if that type is not registered.
        super(getBleedType(victim), null, null);
        this.deathMessageAttributionEntity = deathMessageAttributionEntity;
    }

    /**
     * Gets the Holder<DamageType> for our bleed damage from the given entity's level registry.
     */
    private static Holder<DamageType> getBleedType(@Nonnull LivingEntity entity) {
        // Create a ResourceKey that points to our specific damage type registry object.
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("megasarms", "bleed"));

        // Use the ResourceKey to look up the object from the level's registry.
        return entity.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(key);
    }

    @Nonnull
    @Override
    public Component getLocalizedDeathMessage(@Nonnull LivingEntity victim) {
        // The attacker is named only while it is still alive. The ".player" key is used for any
        // living attacker, not only players.
        if (this.deathMessageAttributionEntity != null && !this.deathMessageAttributionEntity.isDeadOrDying()) {
            // Message naming both the victim and the living attacker.
            return Component.translatable("death.attack.bleed.player",
                    victim.getDisplayName(),
                    this.deathMessageAttributionEntity.getDisplayName());
        }
        // Message naming only the victim.
        return Component.translatable("death.attack.bleed",
                victim.getDisplayName());
    }

    // Returns the entity that inflicted the bleed, if any.
    @Nullable
    public LivingEntity getAttacker() {
        // Returns the stored attacker even though the superclass itself carries no entity.
        return this.deathMessageAttributionEntity;
    }
}

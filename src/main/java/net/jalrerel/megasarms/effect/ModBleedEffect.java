package net.jalrerel.megasarms.effect;

import java.util.UUID;

import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.event.ModEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Harmful effect that deals bleed damage on a schedule set by its amplifier.
 */
public class ModBleedEffect extends MobEffect {

    public ModBleedEffect() {
        // Dark red effect color.
        super(MobEffectCategory.HARMFUL, 0x8B0000);
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // Check the config file. If bleeding is disabled, do nothing.
        if (!ModConfig.ENABLE_BLEEDING.get()) {
            // Returning true keeps the effect active. With bleeding disabled, the effect still
            // runs out its duration but deals no damage.
            return true; // Return true to continue ticking, but do nothing.
        }

        // --- Server-Side Logic ---
        if (!entity.level().isClientSide() && !entity.isDeadOrDying()) {

            LivingEntity attacker = null;
            // Looks up the recorded attacker by the victim's UUID in the map that ModEvents keeps.
            if (ModEvents.BLEED_ATTACKER_MAP.containsKey(entity.getUUID())) {
                UUID attackerUUID = ModEvents.BLEED_ATTACKER_MAP.get(entity.getUUID());
                // Only a ServerLevel can look up entities by UUID.
                if (entity.level() instanceof ServerLevel serverLevel) {
                    attacker = (LivingEntity) serverLevel.getEntity(attackerUUID);
                }
            }

            if (attacker == null) {
                // Used when no attacker was recorded or it is not loaded. This may stay null, in
                // which case the death message names only the victim.
                attacker = entity.getLastHurtByMob();
            }

            // Amplifier 0, 1 and 2 deal 0.5, 1.0 and 1.5 per tick. With the intervals below, that
            // is 0.5, 2 and 6 damage per second.
            float damageToDeal = 0.5f + amplifier * 0.5f;
            ModBleed bleedDamageSource = new ModBleed(attacker, entity);
            entity.hurt(bleedDamageSource, damageToDeal);
        }

        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Amplifier 0 (Bleed I): ticks every 20 game ticks (once per second)
        // Amplifier 1 (Bleed II): ticks every 10 game ticks (2 times per second)
        // Amplifier 2 (Bleed III): ticks every 5 game ticks (4 times per second)
        int interval = 20 >> amplifier;
        // From amplifier 4 the interval is 1, and from 5 it is 0. Both mean every game tick.
        if (interval > 0) {
            return duration % interval == 0;
        }
        // If interval is 0 or less, it applies every game tick.
        return true;
    }
}

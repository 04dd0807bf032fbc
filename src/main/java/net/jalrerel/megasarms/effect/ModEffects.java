/*
 * Declares the bleeding mob effect in a deferred register for the megasarms namespace and attaches
 * that register to the given event bus.
 */
package net.jalrerel.megasarms.effect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "megasarms");

    /**
     * This holder only resolves after EFFECTS has been attached to an event bus through register.
     */
    public static final DeferredHolder<MobEffect, ModBleedEffect> BLEEDING =
            EFFECTS.register("bleeding", ModBleedEffect::new);

    public static void register(IEventBus eventBus) {
        EFFECTS.register(eventBus);
    }
}

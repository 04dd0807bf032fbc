/*
 * Declares the megasarms particle types blood_drip and blood_splash in a deferred register. They
 * are created only when the register is attached to an event bus and the registry fires.
 */
package net.jalrerel.megasarms.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "megasarms");

    /**
     * The holder resolves to the particle type only after registration has run. Calling get
     * earlier fails.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD_DRIP =
            PARTICLES.register("blood_drip", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD_SPLASH =
            PARTICLES.register("blood_splash", () -> new SimpleParticleType(false));


    /**
     * Must be called with the mod event bus during setup, or neither particle type is registered.
     */
    public static void register(IEventBus eventBus) {
        PARTICLES.register(eventBus);
    }
}

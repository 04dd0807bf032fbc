/*
 * Creates a deferred register for advancement trigger types under the mod's namespace and adds
 * three criterion triggers to it. The holders resolve only after register has been called with the
 * mod bus, which the mod constructor does. After that, game code fetches each trigger through its
 * holder to fire it.
 */
package net.jalrerel.megasarms.advancements;

import net.jalrerel.megasarms.MegasArms;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCriteria {
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGER_TYPES = DeferredRegister.create(Registries.TRIGGER_TYPE, MegasArms.MOD_ID);
    /**
     * The string given here becomes the trigger's path, so advancement files refer to it as
     * megasarms:parry.
     */
    public static final DeferredHolder<CriterionTrigger<?>, ParryTrigger> PARRY = TRIGGER_TYPES.register("parry", ParryTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, DyedWeaponTrigger> DYED_WEAPON = TRIGGER_TYPES.register("dyed_weapon", DyedWeaponTrigger::new);
    public static final DeferredHolder<CriterionTrigger<?>, BleedTrigger> BLEED_3 = TRIGGER_TYPES.register("bleed_3", BleedTrigger::new);

    public static void register(IEventBus eventBus) {
        TRIGGER_TYPES.register(eventBus);
    }
}

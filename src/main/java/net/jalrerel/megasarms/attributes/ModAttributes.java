package net.jalrerel.megasarms.attributes;

import net.jalrerel.megasarms.MegasArms;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's own attributes. The holder doubles as the Holder<Attribute> that item attribute
 * modifiers are keyed by.
 */
public class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, MegasArms.MOD_ID);

    /**
     * Fraction of the target's armor that is ignored, from 0 (none) to 1 (all). Weapons add to the
     * default of 0.
     */
    public static final DeferredHolder<Attribute, Attribute> ARMOR_PENETRATION = ATTRIBUTES.register("armor_penetration",
            () -> new RangedAttribute("attribute.megasarms.armor_penetration", 0.0, 0.0, 1.0));

    public static void register(IEventBus eventBus) {
        ATTRIBUTES.register(eventBus);
    }
}

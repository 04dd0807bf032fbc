// Stand-in for Minecraft 1.21.1: a potion (a named list of effects).
package net.minecraft.world.item.alchemy;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    @Nullable private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(@Nullable String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }

    public List<MobEffectInstance> getEffects() {
        return effects;
    }
}

// Stand-in for Minecraft 1.21.1: a potion (a named list of effects).
package net.minecraft.world.item.alchemy;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    @Nullable private final String name;

    public Potion(@Nullable String name, MobEffectInstance... effects) {
        this.name = name;
    }

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }
}

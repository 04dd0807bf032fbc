// Stand-in for Minecraft 1.21.1: a player/entity predicate of a criterion, kept as its raw JSON conditions (not evaluated).
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

public class ContextAwarePredicate {
    /** Any JSON value is kept as it is (real: a list of loot conditions). */
    public static final Codec<ContextAwarePredicate> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(ContextAwarePredicate input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(JsonOps.INSTANCE.convertTo(ops, input.conditions));
        }

        @Override
        public <T> DataResult<Pair<ContextAwarePredicate, T>> decode(DynamicOps<T> ops, T input) {
            return DataResult.success(Pair.of(new ContextAwarePredicate(ops.convertTo(JsonOps.INSTANCE, input)), ops.empty()));
        }
    };

    private final JsonElement conditions;

    public ContextAwarePredicate(JsonElement conditions) {
        this.conditions = conditions;
    }
}

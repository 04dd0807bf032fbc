// Stand-in for Minecraft 1.21.1: a trigger that keeps per-player listeners and grants matching criteria.
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    private final Map<PlayerAdvancements, Set<CriterionTrigger.Listener<T>>> players = new IdentityHashMap<>();

    @Override
    public final void addPlayerListener(PlayerAdvancements playerAdvancements, CriterionTrigger.Listener<T> listener) {
        // Each player's listeners keep insertion order here, so trigger() grants them in the order
        // they were added; Minecraft keeps them in a HashSet, whose order is unspecified.
        this.players.computeIfAbsent(playerAdvancements, key -> new LinkedHashSet<>()).add(listener);
    }

    @Override
    public final void removePlayerListener(PlayerAdvancements playerAdvancements, CriterionTrigger.Listener<T> listener) {
        Set<CriterionTrigger.Listener<T>> set = this.players.get(playerAdvancements);
        if (set != null) {
            set.remove(listener);
            if (set.isEmpty()) this.players.remove(playerAdvancements);
        }
    }

    @Override
    public final void removePlayerListeners(PlayerAdvancements playerAdvancements) {
        this.players.remove(playerAdvancements);
    }

    /**
     * Grants every listening criterion of this player whose instance passes {@code testTrigger}.
     * A present player predicate counts as passed (the stand-in has no loot conditions).
     */
    protected void trigger(ServerPlayer player, Predicate<T> testTrigger) {
        PlayerAdvancements playerAdvancements = player.getAdvancements();
        Set<CriterionTrigger.Listener<T>> set = this.players.get(playerAdvancements);
        if (set == null || set.isEmpty()) return;
        List<CriterionTrigger.Listener<T>> matched = new ArrayList<>();
        for (CriterionTrigger.Listener<T> listener : set) {
            if (testTrigger.test(listener.trigger())) matched.add(listener);
        }
        for (CriterionTrigger.Listener<T> listener : matched) listener.run(playerAdvancements);
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}

// Stand-in for Minecraft 1.21.1: one player's advancement progress (granted criteria) and trigger listeners.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, Set<String>> granted = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayer() { return player; }

    /** Starts listening for every criterion not yet granted of the server's advancements (what loading the player's file does). */
    public void reload(ServerAdvancementManager manager) {
        for (AdvancementHolder holder : manager.getAllAdvancements()) {
            granted.computeIfAbsent(holder, h -> new LinkedHashSet<>());
            if (!isDone(holder)) registerListeners(holder);
        }
    }

    /** Grants one criterion; true when it was not granted before. Listeners stop once the advancement is done. */
    public boolean award(AdvancementHolder advancement, String criterionKey) {
        Set<String> done = granted.computeIfAbsent(advancement, h -> new LinkedHashSet<>());
        if (!advancement.value().criteria().containsKey(criterionKey) || !done.add(criterionKey)) return false;
        unregisterListener(advancement, criterionKey);
        if (isDone(advancement)) {
            for (String key : advancement.value().criteria().keySet()) unregisterListener(advancement, key);
        }
        return true;
    }

    /** Whether the advancement's requirements are met by the granted criteria. */
    public boolean isDone(AdvancementHolder advancement) {
        Set<String> done = granted.getOrDefault(advancement, Set.of());
        return advancement.value().requirements().test(done::contains);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void registerListeners(AdvancementHolder holder) {
        Set<String> done = granted.get(holder);
        for (Map.Entry<String, Criterion<?>> e : holder.value().criteria().entrySet()) {
            if (done.contains(e.getKey())) continue;
            Criterion criterion = e.getValue();
            criterion.trigger().addPlayerListener(this, new CriterionTrigger.Listener(criterion.triggerInstance(), holder, e.getKey()));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void unregisterListener(AdvancementHolder holder, String key) {
        Criterion criterion = holder.value().criteria().get(key);
        if (criterion != null) criterion.trigger().removePlayerListener(this, new CriterionTrigger.Listener(criterion.triggerInstance(), holder, key));
    }
}

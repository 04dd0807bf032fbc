// Stand-in for Minecraft 1.21.1: an advancement trigger type (registered in BuiltInRegistries.TRIGGER_TYPES).
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import net.minecraft.server.PlayerAdvancements;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    void addPlayerListener(PlayerAdvancements playerAdvancements, Listener<T> listener);

    void removePlayerListener(PlayerAdvancements playerAdvancements, Listener<T> listener);

    void removePlayerListeners(PlayerAdvancements playerAdvancements);

    Codec<T> codec();

    default Criterion<T> createCriterion(T triggerInstance) {
        return new Criterion<>(this, triggerInstance);
    }

    /** One criterion of one advancement waiting for this trigger; run() grants it. */
    record Listener<T extends CriterionTriggerInstance>(T trigger, AdvancementHolder advancement, String criterion) {
        public void run(PlayerAdvancements playerAdvancements) {
            playerAdvancements.award(this.advancement, this.criterion);
        }
    }
}

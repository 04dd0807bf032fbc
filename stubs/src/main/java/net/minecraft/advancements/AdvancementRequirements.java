// Stand-in for Minecraft 1.21.1: advancement requirements (AND of ORs over criterion names).
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public record AdvancementRequirements(List<List<String>> requirements) {
    public static final Codec<AdvancementRequirements> CODEC = Codec.STRING.listOf().listOf()
            .xmap(AdvancementRequirements::new, AdvancementRequirements::requirements);
    public static final AdvancementRequirements EMPTY = new AdvancementRequirements(List.of());

    /** One group per criterion: every criterion is needed. */
    public static AdvancementRequirements allOf(Collection<String> criteria) {
        return new AdvancementRequirements(criteria.stream().map(List::of).toList());
    }

    /** A single group holding every criterion: any one is enough. */
    public static AdvancementRequirements anyOf(Collection<String> criteria) {
        return new AdvancementRequirements(List.of(List.copyOf(criteria)));
    }

    /** True when every group has at least one criterion that passes. */
    public boolean test(Predicate<String> predicate) {
        if (this.requirements.isEmpty()) return false;
        for (List<String> group : this.requirements) {
            if (group.stream().noneMatch(predicate)) return false;
        }
        return true;
    }

    public interface Strategy {
        Strategy AND = AdvancementRequirements::allOf;
        Strategy OR = AdvancementRequirements::anyOf;

        AdvancementRequirements create(Collection<String> criteria);
    }
}

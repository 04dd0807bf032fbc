// Stand-in for Minecraft 1.21.1: advancement rewards (experience and unlocked recipes; no loot or functions).
package net.minecraft.advancements;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.List;

public record AdvancementRewards(int experience, List<ResourceLocation> recipes) {
    public static final Codec<AdvancementRewards> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.optionalFieldOf("experience", 0).forGetter(AdvancementRewards::experience),
            ResourceLocation.CODEC.listOf().optionalFieldOf("recipes", List.of()).forGetter(AdvancementRewards::recipes)
    ).apply(instance, AdvancementRewards::new));
    public static final AdvancementRewards EMPTY = new AdvancementRewards(0, List.of());

    public static class Builder {
        private int experience;
        private final List<ResourceLocation> recipes = new ArrayList<>();

        public static Builder recipe(ResourceLocation recipeId) {
            return new Builder().addRecipe(recipeId);
        }

        public Builder addRecipe(ResourceLocation recipeId) {
            this.recipes.add(recipeId);
            return this;
        }

        /**
         * build() always gives experience 0 in this stub, since its Builder has no experience
         * setter, unlike vanilla's Builder.experience(int).
         */
        public AdvancementRewards build() {
            return new AdvancementRewards(this.experience, List.copyOf(this.recipes));
        }
    }
}

// Stand-in for Minecraft 1.21.1: the conditions of one advancement criterion.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {
}

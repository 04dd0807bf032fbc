// Stand-in for NeoForge 21.1: mixin interface offering condition factories to data providers (the mod uses none).
package net.neoforged.neoforge.common.conditions;

public interface IConditionBuilder {
}

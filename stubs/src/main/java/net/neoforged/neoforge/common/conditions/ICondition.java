// Stand-in for NeoForge 21.1: a load condition attached to generated data (none are used by the mod).
package net.neoforged.neoforge.common.conditions;

public interface ICondition {
}

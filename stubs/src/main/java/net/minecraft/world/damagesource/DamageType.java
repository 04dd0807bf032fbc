// Stand-in for Minecraft 1.21.1: a damage type (message id and hunger exhaustion; data-driven registry entry).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}

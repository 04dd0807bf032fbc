// Stand-in for Minecraft 1.21.1: the options of one particle (its type + parameters).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}

// Stand-in for Minecraft 1.21.1: level event ids (Level.levelEvent).
package net.minecraft.world.level.block;

public class LevelEvent {
    public static final int PARTICLES_DESTROY_BLOCK = 2001;
}

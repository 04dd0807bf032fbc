// Stand-in for Minecraft 1.21.1: a sound to be played.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}

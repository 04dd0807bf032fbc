// Stand-in for Minecraft 1.21.1: the client sound manager (plays nothing).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance sound) {
    }
}

// Stand-in for Minecraft 1.21.1: a plain sound instance (event id, volume, pitch).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;

    /**
     * Keeps only id, volume and pitch; Minecraft's instance also stores source, position and
     * attenuation.
     */
    public SimpleSoundInstance(SoundEvent soundEvent, float volume, float pitch) {
        this.location = soundEvent.getLocation();
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return forUI(sound, pitch, 0.25F);
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, volume, pitch);
    }

}

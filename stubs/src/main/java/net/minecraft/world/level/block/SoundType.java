// Stand-in for Minecraft 1.21.1: the sound set of a block (no sound is played, so volume and pitch are not kept).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F);
    public static final SoundType STONE = new SoundType(1.0F, 1.0F);
    public static final SoundType METAL = new SoundType(1.0F, 1.5F);
    public static final SoundType ANVIL = new SoundType(0.3F, 1.0F);
    public static final SoundType NETHERITE_BLOCK = new SoundType(1.0F, 1.0F);

    public SoundType(float volume, float pitch) {}
}

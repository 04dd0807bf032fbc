// Stand-in for Minecraft 1.21.1: advancement frame type.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

import java.util.Locale;

public enum AdvancementType {
    TASK,
    CHALLENGE,
    GOAL;

    /**
     * Unknown names throw here, unlike vanilla's error-returning codec.
     */
    public static final Codec<AdvancementType> CODEC = Codec.STRING.xmap(
            name -> AdvancementType.valueOf(name.toUpperCase(Locale.ROOT)), AdvancementType::getSerializedName);

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}

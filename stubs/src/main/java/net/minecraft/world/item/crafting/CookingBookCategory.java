// Stand-in for Minecraft 1.21.1: recipe book categories of cooking recipes.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;

public enum CookingBookCategory {
    FOOD("food"),
    BLOCKS("blocks"),
    MISC("misc");

    public static final Codec<CookingBookCategory> CODEC = Codec.STRING.xmap(CookingBookCategory::byName, CookingBookCategory::getSerializedName);

    private final String name;

    CookingBookCategory(String name) {
        this.name = name;
    }

    public String getSerializedName() {
        return name;
    }

    static CookingBookCategory byName(String name) {
        for (CookingBookCategory c : values()) if (c.name.equals(name)) return c;
        // Unknown names give MISC here; the game's codec fails instead.
        return MISC;
    }
}

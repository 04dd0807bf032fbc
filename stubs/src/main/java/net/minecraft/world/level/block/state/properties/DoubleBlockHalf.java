// Stand-in for Minecraft 1.21.1: which half of a two-block block.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum DoubleBlockHalf implements StringRepresentable {
    UPPER,
    LOWER;

    @Override
    public String toString() { return getSerializedName(); }

    @Override
    public String getSerializedName() { return this == UPPER ? "upper" : "lower"; }
}

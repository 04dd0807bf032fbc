// Stand-in for Minecraft 1.21.1: the world border (fixed at the vanilla maximum size).
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private static final double SIZE = 5.9999968E7;

    public boolean isWithinBounds(BlockPos pos) {
        double half = SIZE / 2.0;
        return pos.getX() + 1 > -half && pos.getX() < half
                && pos.getZ() + 1 > -half && pos.getZ() < half;
    }
}

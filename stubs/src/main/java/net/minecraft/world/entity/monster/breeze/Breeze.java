// Stand-in for Minecraft 1.21.1: breezes (no AI).
package net.minecraft.world.entity.monster.breeze;

import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's Breeze, there is no wind charge attack or jumping.
 */
public class Breeze extends Monster {
    public Breeze(EntityType<? extends Breeze> type, Level level) {
        super(type, level);
    }
}

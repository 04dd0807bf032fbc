// Stand-in for Minecraft 1.21.1: slimes (no AI).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Has no size, unlike Minecraft's Slime, whose size sets its health and hitbox.
 */
public class Slime extends Mob {
    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
    }
}

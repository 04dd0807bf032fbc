// Stand-in for Minecraft 1.21.1: projectiles (no owner kept, no flight).
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * Ignores the owner, while Minecraft's Projectile keeps it for getOwner.
     */
    public void setOwner(@Nullable Entity owner) {}
}

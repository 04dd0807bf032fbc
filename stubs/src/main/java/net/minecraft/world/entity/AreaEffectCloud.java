// Stand-in for Minecraft 1.21.1: lingering effect clouds (hold their potion contents; no area ticking).
package net.minecraft.world.entity;

import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private PotionContents potionContents = PotionContents.EMPTY;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    /**
     * Only stores the contents; Minecraft's setter also updates the cloud's colour.
     */
    public void setPotionContents(PotionContents potionContents) { this.potionContents = potionContents; }
}

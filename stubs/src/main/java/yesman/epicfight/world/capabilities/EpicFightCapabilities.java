// Stand-in for Epic Fight (1.21.1): the entity patch lookup the mod reaches by reflection.
package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class EpicFightCapabilities {
    private static final Map<Entity, PlayerPatch> PATCHES = new WeakHashMap<>();

    /** Players get one patch each (vanilla mode at first); other entities have none. */
    public static synchronized PlayerPatch getEntityPatch(Entity entity) {
        return entity instanceof Player ? PATCHES.computeIfAbsent(entity, e -> new PlayerPatch()) : null;
    }
}

// Stand-in for Minecraft 1.21.1: default attribute suppliers per living entity type (changed by EntityAttributeModificationEvent).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new LinkedHashMap<>();

    static {
        SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().build());
        SUPPLIERS.put(EntityType.ARMOR_STAND, LivingEntity.createLivingAttributes().build());
        // Vanilla values: max health, and zombies' armor 2 / attack damage 3.
        AttributeSupplier zombie = Monster.createMonsterAttributes().add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.ARMOR, 2.0).add(Attributes.MOVEMENT_SPEED, 0.23).build();
        for (EntityType<?> type : new EntityType<?>[] {EntityType.ZOMBIE, EntityType.HUSK, EntityType.DROWNED}) SUPPLIERS.put(type, zombie);
        SUPPLIERS.put(EntityType.ZOMBIFIED_PIGLIN, Monster.createMonsterAttributes().add(Attributes.ATTACK_DAMAGE, 5.0).add(Attributes.ARMOR, 2.0).add(Attributes.MOVEMENT_SPEED, 0.23).build());
        monster(EntityType.SKELETON, 20.0);
        monster(EntityType.STRAY, 20.0);
        monster(EntityType.WITHER_SKELETON, 20.0);
        monster(EntityType.PIGLIN, 16.0);
        monster(EntityType.PIGLIN_BRUTE, 50.0);
        monster(EntityType.VINDICATOR, 24.0);
        monster(EntityType.GUARDIAN, 30.0);
        monster(EntityType.SLIME, 16.0);
        monster(EntityType.VEX, 14.0);
        monster(EntityType.BLAZE, 20.0);
        monster(EntityType.BREEZE, 30.0);
        SUPPLIERS.put(EntityType.IRON_GOLEM, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 100.0).add(Attributes.ATTACK_DAMAGE, 15.0).add(Attributes.KNOCKBACK_RESISTANCE, 1.0).build());
        SUPPLIERS.put(EntityType.ALLAY, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.ATTACK_DAMAGE, 2.0).build());
    }

    /**
     * Only max health is set, so other attributes keep the Monster defaults; in vanilla, for
     * example, skeletons move at 0.25.
     */
    private static void monster(EntityType<?> type, double maxHealth) {
        SUPPLIERS.put(type, Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, maxHealth).build());
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        // A type with no registered supplier falls back to the plain living set here; vanilla has
        // no such fallback.
        return supplier != null ? supplier : LivingEntity.createLivingAttributes().build();
    }

    /** NeoForge hook used by EntityAttributeModificationEvent: replaces the type's supplier. */
    public static void modify(EntityType<? extends LivingEntity> type, UnaryOperator<AttributeSupplier.Builder> change) {
        SUPPLIERS.put(type, change.apply(new AttributeSupplier.Builder(getSupplier(type))).build());
    }
}

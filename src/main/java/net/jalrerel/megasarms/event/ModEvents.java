/*
 * Adds the server-side combat and world rules for the mod's weapons, driven by NeoForge game
 * events. A hit passes through three stages: onLivingAttack (HIGHEST priority) can cancel it
 * through a vanilla shield break or a sword block; onLivingIncomingDamage then raises the raw
 * amount for armor penetration; and onLivingHurt trims the post-armor damage for polearm range and
 * failed blocks, then rolls bleed. Guard points live on each weapon stack, while block and parry
 * timers live in the PlayerGuard data attached to the player and are advanced and regenerated in
 * onPlayerTick. Bleed on player hits needs onPlayerAttack to record a charged swing in
 * PRIMARY_ATTACK_TARGET first; onLivingHurt consumes that entry. Other handlers equip spawning
 * mobs, rework hammer block drops, strip bleeding from effect clouds, track dyed weapons and
 * rebuild weapon attribute modifiers from config.
 */
package net.jalrerel.megasarms.event;

import com.google.common.collect.ImmutableMap;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalrerel.megasarms.advancements.ModCriteria;
import net.jalrerel.megasarms.attributes.ModAttributes;
import net.jalrerel.megasarms.capability.GuardCapabilities;
import net.jalrerel.megasarms.capability.PlayerGuard;
import net.jalrerel.megasarms.compat.EpicFightCompat;
import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.effect.ModEffects;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.SmithingHammerItem;
import net.jalrerel.megasarms.particle.ModParticles;
import net.jalrerel.megasarms.tags.ModTags;
import net.jalrerel.megasarms.world.spawning.MobArmorManager;
import net.jalrerel.megasarms.world.spawning.MobEquipmentData;
import net.jalrerel.megasarms.world.spawning.MobEquipmentManager;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.util.ObfuscationReflectionHelper;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = "megasarms")
public class ModEvents {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Maps a bleeding target's UUID to the UUID of the attacker whose roll last applied or stacked
     * bleeding on it. handleBleedApplication overwrites the entry on each successful roll. It is
     * public and concurrent so code outside these handlers can read it.
     */
    public static final Map<UUID, UUID> BLEED_ATTACKER_MAP = new ConcurrentHashMap<>();
    /**
     * Holds UUIDs of mobs whose spawn rule had shouldEnforceWielding set. onMobSpawn adds them and
     * onLivingDeath removes them.
     */
    public static final Set<UUID> WIELDING_CHECK_REQUIRED_MOBS = ConcurrentHashMap.newKeySet();
    /**
     * Maps a player's UUID to the UUID of the entity they last swung at with at least 90% charge.
     * onPlayerAttack writes it and onLivingHurt reads and removes it, so each entry gates bleed
     * for one hit only.
     */
    public static final Map<UUID, UUID> PRIMARY_ATTACK_TARGET = new ConcurrentHashMap<>();
    /**
     * Fixed ids let addOrUpdateTransientModifier replace the wielding penalty in place and let
     * removeModifier find it again, so an entity never carries two copies.
     */
    public static final ResourceLocation WIELDING_DAMAGE_PENALTY_ID = ResourceLocation.fromNamespaceAndPath("megasarms", "wielding_damage_penalty");
    public static final ResourceLocation WIELDING_SPEED_PENALTY_ID = ResourceLocation.fromNamespaceAndPath("megasarms", "wielding_speed_penalty");


    /**
     * onBlockSmashed uses this map for blocks tagged SMASHABLE_TO_COBBLED. A tagged block missing
     * from the map gets no drop from that branch. Guava's builder throws on a duplicate key, so a
     * repeated entry fails at class load.
     */
    private static final Map<Block, Block> SMASH_TO_COBBLED_MAP = new ImmutableMap.Builder<Block, Block>()
            .put(Blocks.STONE_BRICKS, Blocks.COBBLESTONE)
            .put(Blocks.STONE_BRICK_SLAB, Blocks.COBBLESTONE_SLAB)
            .put(Blocks.STONE_BRICK_STAIRS, Blocks.COBBLESTONE_STAIRS)
            .put(Blocks.STONE_BRICK_WALL, Blocks.COBBLESTONE_WALL)
            .put(Blocks.CHISELED_STONE_BRICKS, Blocks.COBBLESTONE)
            .put(Blocks.CRACKED_STONE_BRICKS, Blocks.COBBLESTONE)
            .put(Blocks.SMOOTH_STONE, Blocks.COBBLESTONE)
            .put(Blocks.SMOOTH_STONE_SLAB, Blocks.COBBLESTONE_SLAB)
            .put(Blocks.MOSSY_STONE_BRICKS, Blocks.MOSSY_COBBLESTONE)
            .put(Blocks.MOSSY_STONE_BRICK_SLAB, Blocks.MOSSY_COBBLESTONE_SLAB)
            .put(Blocks.MOSSY_STONE_BRICK_STAIRS, Blocks.MOSSY_COBBLESTONE_STAIRS)
            .put(Blocks.MOSSY_STONE_BRICK_WALL, Blocks.MOSSY_COBBLESTONE_WALL)
            .put(Blocks.STONE_STAIRS, Blocks.COBBLESTONE_STAIRS)
            .put(Blocks.STONE_SLAB, Blocks.COBBLESTONE_SLAB)
            .build();


    /**
     * Lookup for blocks tagged SMASHABLE_TO_COBBLED_DEEPSLATE, mapping each polished, brick, tile
     * or chiseled variant to the cobbled deepslate block of the same shape.
     */
    private static final Map<Block, Block> SMASH_TO_COBBLED_DEEPSLATE_MAP = new ImmutableMap.Builder<Block, Block>()
            .put(Blocks.POLISHED_DEEPSLATE, Blocks.COBBLED_DEEPSLATE)
            .put(Blocks.POLISHED_DEEPSLATE_SLAB, Blocks.COBBLED_DEEPSLATE_SLAB)
            .put(Blocks.POLISHED_DEEPSLATE_STAIRS, Blocks.COBBLED_DEEPSLATE_STAIRS)
            .put(Blocks.POLISHED_DEEPSLATE_WALL, Blocks.COBBLED_DEEPSLATE_WALL)
            .put(Blocks.DEEPSLATE_BRICKS, Blocks.COBBLED_DEEPSLATE)
            .put(Blocks.DEEPSLATE_BRICK_SLAB, Blocks.COBBLED_DEEPSLATE_SLAB)
            .put(Blocks.DEEPSLATE_BRICK_STAIRS, Blocks.COBBLED_DEEPSLATE_STAIRS)
            .put(Blocks.DEEPSLATE_BRICK_WALL, Blocks.COBBLED_DEEPSLATE_WALL)
            .put(Blocks.CRACKED_DEEPSLATE_BRICKS, Blocks.COBBLED_DEEPSLATE)
            .put(Blocks.DEEPSLATE_TILES, Blocks.COBBLED_DEEPSLATE)
            .put(Blocks.DEEPSLATE_TILE_SLAB, Blocks.COBBLED_DEEPSLATE_SLAB)
            .put(Blocks.DEEPSLATE_TILE_STAIRS, Blocks.COBBLED_DEEPSLATE_STAIRS)
            .put(Blocks.DEEPSLATE_TILE_WALL, Blocks.COBBLED_DEEPSLATE_WALL)
            .put(Blocks.CRACKED_DEEPSLATE_TILES, Blocks.COBBLED_DEEPSLATE)
            .put(Blocks.CHISELED_DEEPSLATE, Blocks.COBBLED_DEEPSLATE)
            .build();

    /**
     * Lookup for blocks tagged SMASHABLE_TO_BLACKSTONE, turning polished and brick blackstone of
     * each shape into plain blackstone of that shape.
     */
    private static final Map<Block, Block> SMASH_TO_BLACKSTONE_MAP = new ImmutableMap.Builder<Block, Block>()
            .put(Blocks.POLISHED_BLACKSTONE, Blocks.BLACKSTONE)
            .put(Blocks.POLISHED_BLACKSTONE_SLAB, Blocks.BLACKSTONE_SLAB)
            .put(Blocks.POLISHED_BLACKSTONE_STAIRS, Blocks.BLACKSTONE_STAIRS)
            .put(Blocks.POLISHED_BLACKSTONE_WALL, Blocks.BLACKSTONE_WALL)
            .put(Blocks.POLISHED_BLACKSTONE_BRICKS, Blocks.BLACKSTONE)
            .put(Blocks.POLISHED_BLACKSTONE_BRICK_SLAB, Blocks.BLACKSTONE_SLAB)
            .put(Blocks.POLISHED_BLACKSTONE_BRICK_STAIRS, Blocks.BLACKSTONE_STAIRS)
            .put(Blocks.POLISHED_BLACKSTONE_BRICK_WALL, Blocks.BLACKSTONE_WALL)
            .put(Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS, Blocks.BLACKSTONE)
            .put(Blocks.CHISELED_POLISHED_BLACKSTONE, Blocks.BLACKSTONE)
            .build();

    /**
     * Lookup for blocks tagged SMASHABLE_TO_UNPOLISHED, giving back the raw andesite, diorite or
     * granite block, slab or stairs.
     */
    private static final Map<Block, Block> SMASH_TO_UNPOLISHED_MAP = new ImmutableMap.Builder<Block, Block>()
            .put(Blocks.POLISHED_ANDESITE, Blocks.ANDESITE)
            .put(Blocks.POLISHED_ANDESITE_SLAB, Blocks.ANDESITE_SLAB)
            .put(Blocks.POLISHED_ANDESITE_STAIRS, Blocks.ANDESITE_STAIRS)
            .put(Blocks.POLISHED_DIORITE, Blocks.DIORITE)
            .put(Blocks.POLISHED_DIORITE_SLAB, Blocks.DIORITE_SLAB)
            .put(Blocks.POLISHED_DIORITE_STAIRS, Blocks.DIORITE_STAIRS)
            .put(Blocks.POLISHED_GRANITE, Blocks.GRANITE)
            .put(Blocks.POLISHED_GRANITE_SLAB, Blocks.GRANITE_SLAB)
            .put(Blocks.POLISHED_GRANITE_STAIRS, Blocks.GRANITE_STAIRS)
            .build();

    /**
     * Lookup for blocks tagged SMASHABLE_TO_PRISMARINE, turning each prismarine brick shape into
     * plain prismarine of that shape.
     */
    private static final Map<Block, Block> SMASH_TO_PRISMARINE_MAP = new ImmutableMap.Builder<Block, Block>()
            .put(Blocks.PRISMARINE_BRICKS, Blocks.PRISMARINE)
            .put(Blocks.PRISMARINE_BRICK_SLAB, Blocks.PRISMARINE_SLAB)
            .put(Blocks.PRISMARINE_BRICK_STAIRS, Blocks.PRISMARINE_STAIRS)
            .build();

    /**
     * Resolved once in the static block below. It stays null if both the named lookup and the
     * declared-method scan fail.
     */
    private static final Method DECREASE_AIR_METHOD;

    /**
     * Resolved once in the static block below and read and written by onAreaEffectCloudJoin. It is
     * null if AreaEffectCloud declares no field of type PotionContents, and that handler then does
     * nothing.
     */
    private static final Field CLOUD_POTION_CONTENTS_FIELD;

    static {
        Method m = null;
        try {
            // The helper looks the method up by its name with one int parameter. Any exception
            // falls through to the manual scan below.
            m = ObfuscationReflectionHelper.findMethod(LivingEntity.class, "decreaseAirSupply", int.class);
        } catch (Exception e) {
            try {
                // The fallback matches name, a single int parameter and an int return type, and
                // takes the first match in declared-method order.
                for (Method method : LivingEntity.class.getDeclaredMethods()) {
                    if (method.getName().equals("decreaseAirSupply") && 
                        method.getParameterCount() == 1 && 
                        method.getParameterTypes()[0] == int.class &&
                        method.getReturnType() == int.class) {
                        // setAccessible lets Method.invoke work whatever access modifier the
                        // method has.
                        method.setAccessible(true);
                        m = method;
                        break;
                    }
                }
            } catch (Exception ex) {
                // If the scan itself throws, the error is logged and m keeps whatever it held.
                // With no match it stays null.
                LOGGER.error("Could not resolve decreaseAirSupply method in LivingEntity", ex);
            }
        }
        // A static final field can be assigned only once, so the result is collected in m and
        // stored here after both attempts.
        DECREASE_AIR_METHOD = m;

        Field foundField = null;
        try {
            // The field is found by its type, not its name, so the first declared field of type
            // PotionContents is taken.
            for (Field field : AreaEffectCloud.class.getDeclaredFields()) {
                if (field.getType() == PotionContents.class) {
                    // Needed so Field.get and Field.set in onAreaEffectCloudJoin can read and
                    // replace the value.
                    field.setAccessible(true);
                    foundField = field;
                    break;
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to resolve AreaEffectCloud potionContents field.", e);
        }
        CLOUD_POTION_CONTENTS_FIELD = foundField;
    }

    /**
     * Entity-type tags in the shared "c" namespace, so mobs from other mods tagged as golems,
     * elementals or slimes are kept from bleeding by canEntityBleed.
     */
    private static final TagKey<EntityType<?>> C_GOLEMS = TagKey.create(
            net.minecraft.core.registries.Registries.ENTITY_TYPE,
            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("c", "golems")
    );

    private static final TagKey<EntityType<?>> C_ELEMENTALS = TagKey.create(
            net.minecraft.core.registries.Registries.ENTITY_TYPE,
            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("c", "elementals")
    );

    private static final TagKey<EntityType<?>> C_SLIMES = TagKey.create(
            net.minecraft.core.registries.Registries.ENTITY_TYPE,
            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("c", "slimes")
    );

    /**
     * HIGHEST priority makes the shield break and sword block decide before other listeners on
     * this event, including onLivingIncomingDamage at normal priority, which then sees no canceled
     * hit.
     */
    @SubscribeEvent(priority = net.neoforged.bus.api.EventPriority.HIGHEST)
    public static void onLivingAttack(LivingIncomingDamageEvent event) {
        // Only the server decides blocks. The client never cancels or consumes guard here.
        if (event.getEntity().level().isClientSide) return;

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        net.minecraft.world.entity.Entity attackerEntity = source.getEntity();

        // A weapon with breaksShields that hits a player raising a vanilla shield disables the
        // shield and cancels the whole hit, so none of that damage lands.
        if (attackerEntity instanceof LivingEntity attacker && target instanceof Player targetPlayer) {
            if (attacker.getMainHandItem().getItem() instanceof ModWeapons sword && sword.breaksShields()) {
                boolean shieldWasBroken = handleShieldBreaking(targetPlayer);
                if (shieldWasBroken) {
                    event.setCanceled(true);
                    return;
                }
            }
        }

        // Sword blocking applies only to players. Mobs holding these weapons never block.
        if (target instanceof Player player) {
            // Skip legacy block logic if Epic Fight is in Combat Mode
            if (isEpicFightCombatMode(player)) return;

            // getUseItem is the stack being used in either hand, so holding use on a weapon counts
            // as blocking.
            if (player.isUsingItem() && player.getUseItem().getItem() instanceof ModWeapons sword) {
                // Explosions and damage types that bypass shields always go through a sword block.
                if (!source.is(DamageTypeTags.IS_EXPLOSION) && !source.is(DamageTypeTags.BYPASSES_SHIELD)) {
                    LivingEntity attacker = null;
                    Vec3 attackPosition = null;

                    // For melee the attacker's own position sets the direction. For a projectile
                    // the owner becomes the attacker, but the direction comes from the projectile,
                    // so a shot is judged by where it arrives from.
                    if (source.getDirectEntity() instanceof LivingEntity directLiving) {
                        attacker = directLiving;
                        attackPosition = attacker.position();
                    } else if (source.getEntity() instanceof LivingEntity sourceLiving && source.getDirectEntity() != null) {
                        attacker = sourceLiving;
                        attackPosition = source.getDirectEntity().position();
                    }

                    // Hits from a Guardian are never blocked this way.
                    if (attacker != null && attackPosition != null && !(attacker instanceof Guardian)) {
                        Vec3 lookDirection = player.getViewVector(1.0F);
                        // If both positions coincide, normalize gives a zero vector, the dot
                        // product below is 0 and the hit is treated as unblocked.
                        Vec3 attackDirection = attackPosition.subtract(player.position()).normalize();
                        // A positive dot product means the source lies in the half-space in front
                        // of the player. Example: facing +X with the source at +X gives 1
                        // (blocked); with the source straight behind it gives -1 (not blocked).
                        if (lookDirection.dot(attackDirection) > 0) {
                            handleSuccessfulBlock(event, player, sword, attacker);
                            if (event.isCanceled()) return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on LivingDamageEvent.Pre, after armor and after the incoming stage, so every amount
     * here is post-reduction damage read and written through getNewDamage.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingDamageEvent.Pre event) {
        if (event.getEntity().level().isClientSide) return;
        // Damage already at or below zero needs no penalty, block handling or bleed roll.
        if (event.getNewDamage() <= 0.0f) return;

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        // Handle Polearm close-range penalty
        if (ModConfig.ENABLE_POLEARM_PENALTY.get() && source.getDirectEntity() instanceof LivingEntity attacker) {
            ItemStack heldItem = attacker.getMainHandItem();
            if (heldItem.getItem() instanceof ModWeapons sword) {
                if (sword.getWeaponType().isPolearm()) {
                    double distance = attacker.distanceTo(target);

                    // Recreate the logical max reach distance. Vanilla melee base reach is 3.0 blocks.
                    double baseReach = 3.0;
                    // With reach disabled the weapon's bonus is ignored, so the threshold falls to
                    // 1.5 blocks.
                    double reachValue = ModConfig.ENABLE_REACH.get() ? sword.getReach() : 0.0;
                    double totalReach = baseReach + reachValue;

                    // Define an inner "sweet spot" (the inner 50% of the weapon's extended reach)
                    // Any attack at or closer than this distance deals a penalty.
                    double threshold = totalReach * 0.5;

                    // Example: reach 2 gives totalReach 5 and threshold 2.5. A hit from 2 blocks
                    // turns 10 damage into 8, while a hit from 3 blocks keeps all 10.
                    if (distance <= threshold) {
                        float originalDamage = event.getNewDamage();
                        event.setNewDamage(originalDamage * 0.8f); // Apply a 20% damage penalty
                    }
                }
            }
        }

        // This stage is reached only when the incoming stage did not cancel, for example when
        // guard was too low or the damage was above what could be blocked. No facing check is made
        // here.
        if (target instanceof Player player) {
            // Only handle legacy blocking if Epic Fight is NOT in Combat Mode
            if (!isEpicFightCombatMode(player)) {
                if (player.isUsingItem() && player.getUseItem().getItem() instanceof ModWeapons sword) {
                    // Unlike the incoming-stage block, projectiles are also excluded here, so a
                    // projectile that got past a block is never partly reduced.
                    if (!source.is(DamageTypeTags.IS_EXPLOSION) && !source.is(DamageTypeTags.BYPASSES_SHIELD) && !source.is(DamageTypeTags.IS_PROJECTILE)) {
                        if (source.getDirectEntity() instanceof LivingEntity directAttacker) {
                            if (!(directAttacker instanceof Guardian)) {
                                handleFailedBlock(event, player, sword);
                            }
                        }
                    }
                }
            }
        }

        // Bleed is rolled only for hits whose direct source is a living entity holding a mod
        // weapon, which leaves out projectiles and bleed ticks.
        if (source.getDirectEntity() instanceof LivingEntity attacker) {
            if (attacker.getMainHandItem().getItem() instanceof ModWeapons) {
                boolean canApplyBleed = true;
                if (attacker instanceof Player) {
                    // Only a swing charged to at least 90% stores a primary target (onPlayerAttack).
                    // The stored primary target is consumed on the first hurt event, so any other
                    // entity hit by the same swing, such as a sweep victim, gets no bleed roll.
                    UUID primaryTargetUUID = PRIMARY_ATTACK_TARGET.get(attacker.getUUID());
                    if (primaryTargetUUID == null || !primaryTargetUUID.equals(target.getUUID())) {
                        canApplyBleed = false;
                    }
                    // The entry is cleared whether or not it matched, so a swing that hit some
                    // other entity first cannot apply bleed on a later hit.
                    if (primaryTargetUUID != null) {
                        PRIMARY_ATTACK_TARGET.remove(attacker.getUUID());
                    }
                }

                // Mobs always get a bleed roll, because canApplyBleed changes only for players.
                if (canApplyBleed) {
                    handleBleedApplication(attacker, target);
                }
            }
        }

    }

    /**
     * Normal priority, so it runs after onLivingAttack's block checks, while the amount is still
     * the raw damage that armor later reduces.
     */
    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity().level().isClientSide) return;
        DamageSource source = event.getSource();

        // A bleed damage source carries the entity that caused the bleed, so bleed ticks also use
        // that entity's armor penetration. A projectile gives no attacker and gets no penetration.
        LivingEntity penAttacker = null;
        if (source instanceof net.jalrerel.megasarms.effect.ModBleed bleedSource) {
            penAttacker = bleedSource.getAttacker();
        } else if (source.getDirectEntity() instanceof LivingEntity directAttacker) {
            penAttacker = directAttacker;
        }

        if (penAttacker != null) {
            handleArmorPenetration(event, penAttacker, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide) return;
        // Records the entity the player actually swung at, which onLivingHurt compares against to
        // gate bleed. Bleed needs at least a 90% charged swing from players, read here because the
        // game resets the charge before the hit lands.
        if (player.getAttackStrengthScale(0.5F) < 0.9F) {
            // Removing the old entry stops a weak swing from reusing a target stored by an earlier
            // charged swing.
            PRIMARY_ATTACK_TARGET.remove(player.getUUID());
            return;
        }
        // The entry is overwritten on each charged swing, so only the latest target counts.
        PRIMARY_ATTACK_TARGET.put(player.getUUID(), event.getTarget().getUUID());
    }

    /**
     * Decides a sword block at the incoming stage. It cancels the hit only when the damage fits
     * within the blockable amount. Every early return leaves the event running, so the damage goes
     * on to onLivingHurt and handleFailedBlock.
     */
    private static void handleSuccessfulBlock(LivingIncomingDamageEvent event, Player player, ModWeapons sword, LivingEntity attacker) {
        if (!ModConfig.ENABLE_BLOCK.get()) return;

        // Without the attached guard data no block is possible and the hit goes through.
        PlayerGuard guard = player.getData(GuardCapabilities.GUARD_CAPABILITY);
        if (guard == null) return;

        // Raising the sword before the attack charge is at 90% breaks guard at once, and the hit
        // is not blocked.
        if (player.getAttackStrengthScale(0.0f) < 0.9f) {
            triggerGuardBreak(player);
            return;
        }

        // While the guard-break cooldown runs, blocking does nothing.
        if (guard.getGuardBreakCooldown() > 0) return;

        long worldTime = player.level().getGameTime();
        float incomingDamage = event.getAmount();
        ItemStack heldStack = player.getUseItem();
        // Guard points are read from the stack being used, not from the PlayerGuard data.
        int currentGuard = ModWeapons.getGuard(heldStack);

        // With no guard points left the hit passes to the damage stage.
        if (currentGuard <= 0) return;

        boolean isParry = false;
        if (ModConfig.ENABLE_PARRY.get()) {
            // A parry is a hit landing within the weapon's parry window after use started.
            // Example: use began at tick 1000, the hit lands at 1004 and the window is 5, so 4 <=
            // 5 and it is a parry.
            isParry = (worldTime - guard.getStartUseTick()) <= sword.getParryWindowTicks();
        }

        // Anything not tagged as a projectile counts as melee here.
        boolean isMelee = !event.getSource().is(DamageTypeTags.IS_PROJECTILE);
        float blockableDamage = 0.0f;

        // A parry can absorb guard plus weapon damage plus one, and works on projectiles too,
        // except a large fireball, which leaves blockableDamage at 0. A plain block stops only
        // melee, up to the current guard. Example: guard 3 and weapon damage 7 let a parry take up
        // to 11.
        if (isParry) {
            if (!(event.getSource().getDirectEntity() instanceof LargeFireball)) {
                blockableDamage = currentGuard + sword.getAttackDamage() + 1.0f;
            }
        } else if (isMelee) {
            blockableDamage = currentGuard;
        }

        // Blocking is all or nothing here: damage above blockableDamage is not reduced at this
        // stage.
        if (blockableDamage > 0 && incomingDamage <= blockableDamage) {
            event.setCanceled(true);

            // Durability is charged to the hand actually holding the item in use.
            EquipmentSlot slot = player.getUsedItemHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;

            if (isParry) {
                // A parry costs a quarter of the damage as durability, rounded down, with at least
                // 1. Example: 10 damage costs 2, and 3 damage costs 1.
                int durabilityLoss = Math.max(1, (int)Math.floor(incomingDamage / 4.0));
                heldStack.hurtAndBreak(durabilityLoss, player, slot);
                if (isMelee) {
                    // knockback pushes away from the given offset, so passing player minus
                    // attacker sends the attacker away from the player. Projectile parries push no
                    // one.
                    attacker.knockback(0.5, player.getX() - attacker.getX(), player.getZ() - attacker.getZ());
                }
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ANVIL_LAND, player.getSoundSource(), 0.5f, 1.5f);

                if (player instanceof ServerPlayer serverPlayer) {
                    boolean isProjectile = event.getSource().is(DamageTypeTags.IS_PROJECTILE);
                    // The advancement trigger is told whether the parried hit was a projectile.
                    ModCriteria.PARRY.get().trigger(serverPlayer, isProjectile);
                }
            } else {
                // A plain block costs half the damage as durability, rounded down, with at least
                // 1. Example: 7 damage costs 3.
                int durabilityLoss = Math.max(1, (int)Math.floor(incomingDamage / 2.0));
                heldStack.hurtAndBreak(durabilityLoss, player, slot);
                Inventory inventory = player.getInventory();
                // Every mod weapon in the inventory loses one guard point, not just the one in
                // use, so switching weapons does not bring back a full guard.
                for (int i = 0; i < inventory.getContainerSize(); i++) {
                    ItemStack stackInSlot = inventory.getItem(i);
                    if (stackInSlot.getItem() instanceof ModWeapons) {
                        ModWeapons.setGuard(stackInSlot, ModWeapons.getGuard(stackInSlot) - 1);
                    }
                }

                // Resets regen to its slowest rate of 60 and delays the next guard point by 60,
                // which onPlayerTick then counts down.
                guard.setRegenRate(60);
                guard.setGuardRegenCooldown(60);

                // Checked after the drain above, so the block that spends the last point still
                // blocks and then breaks guard.
                if (ModWeapons.getGuard(heldStack) <= 0) {
                    triggerGuardBreak(player);
                } else {
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SHIELD_BLOCK, player.getSoundSource(), 1.0f, 0.8f);
                }
            }
        } else if (isParry) {
            // A parry attempt that could not absorb the whole hit sets this flag so
            // handleFailedBlock gives the parry-sized reduction at the damage stage.
            guard.setFailedParry(true);
        }
    }

    /**
     * Partly reduces a hit that got through the incoming stage while blocking, then always ends
     * with a guard break.
     */
    private static void handleFailedBlock(LivingDamageEvent.Pre event, Player player, ModWeapons sword) {
        if (!ModConfig.ENABLE_BLOCK.get()) return;

        PlayerGuard guard = player.getData(GuardCapabilities.GUARD_CAPABILITY);
        if (guard == null) return;

        ItemStack heldStack = player.getUseItem();
        float originalDamage = event.getNewDamage();
        float damageToReduce = 0.0f;
        int durabilityLoss = 0;

        int currentGuard = ModWeapons.getGuard(heldStack);

        // The failed-parry flag is used up here, so it affects only this one hit.
        if (guard.didFailParry()) {
            damageToReduce = currentGuard + sword.getAttackDamage() + 1.0f;
            durabilityLoss = Math.max(1, (int)Math.floor(originalDamage / 4.0));
            guard.setFailedParry(false);
        } else {
            damageToReduce = currentGuard;
            // Example: 7 damage with guard 4 and no failed parry costs 3 durability and can cut up
            // to 4 damage.
            durabilityLoss = Math.max(1, (int)Math.floor(originalDamage / 2.0));
        }

        EquipmentSlot slot = player.getUsedItemHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
        heldStack.hurtAndBreak(durabilityLoss, player, slot);

        // The reduction applies only when the stack in use still reports guard after the
        // durability hit. Example: 10 damage with guard 4 becomes 6.
        if (ModWeapons.getGuard(player.getUseItem()) > 0) {
            event.setNewDamage(originalDamage - damageToReduce);
        }

        Inventory inventory = player.getInventory();
        // Every mod weapon in the inventory loses one guard point, as in a successful block.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stackInSlot = inventory.getItem(i);
            if (stackInSlot.getItem() instanceof ModWeapons) {
                ModWeapons.setGuard(stackInSlot, ModWeapons.getGuard(stackInSlot) - 1);
            }
        }

        triggerGuardBreak(player);
    }

    /**
     * Puts every mod weapon on cooldown and resets all guard timers. It returns at once while a
     * break cooldown is running, so repeated breaks do not extend it.
     */
    private static void triggerGuardBreak(Player player) {
        PlayerGuard guard = player.getData(GuardCapabilities.GUARD_CAPABILITY);
        if (guard == null) return;

        if (guard.getGuardBreakCooldown() > 0) return;

        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stackInSlot = inventory.getItem(i);
            if (stackInSlot.getItem() instanceof ModWeapons weapon) {
                // Cooldowns are per item type, so each mod weapon type in the inventory is locked
                // for 60 ticks, not just the held stack.
                player.getCooldowns().addCooldown(weapon, 60);
            }
        }

        // Sets all three timers to 60. onPlayerTick's regen stays blocked until both the break and
        // regen cooldowns count down.
        guard.setGuardBreakCooldown(60);
        guard.setRegenRate(60);
        guard.setGuardRegenCooldown(60);

        // Stops the current use so the player drops out of the block immediately.
        player.stopUsingItem();
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SHIELD_BREAK, player.getSoundSource(), 1.0f, 1.0f);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!event.getEntity().level().isClientSide) {
            Player player = event.getEntity();
            // Guard timers and regen run only on the server.
            PlayerGuard guard = player.getData(GuardCapabilities.GUARD_CAPABILITY.get());
            if (guard != null) {
                // tick() runs before the checks below, so they see this tick's updated cooldowns.
                guard.tick();

                // Only a mod weapon in the main hand counts as blocking here, and Epic Fight
                // combat mode never counts.
                boolean isBlocking = player.isUsingItem() && player.getMainHandItem().getItem() instanceof ModWeapons && !isEpicFightCombatMode(player);
                // Guard regenerates only while not blocking and with both the break and regen
                // cooldowns at zero.
                if (!isBlocking && guard.getGuardBreakCooldown() <= 0 && guard.getGuardRegenCooldown() <= 0) {
                    boolean didRegenAPoint = false;
                    Inventory inventory = player.getInventory();
                    // Each mod weapon stack below its own maximum gains one point per regen step.
                    for (int i = 0; i < inventory.getContainerSize(); i++) {
                        ItemStack stackInSlot = inventory.getItem(i);
                        if (stackInSlot.getItem() instanceof ModWeapons weapon) {
                            int currentGuard = ModWeapons.getGuard(stackInSlot);
                            if (currentGuard < weapon.getMaxGuard()) {
                                ModWeapons.setGuard(stackInSlot, currentGuard + 1);
                                didRegenAPoint = true;
                            }
                        }
                    }
                    if (didRegenAPoint) {
                        // Regen speeds up: each step lowers the rate by 10 down to 20, and the
                        // rate is also the next delay. Example: after a block the first point
                        // waits 60, then the delays are 50, 40, 30, and 20 from then on.
                        int newRate = Math.max(20, guard.getRegenRate() - 10);
                        guard.setRegenRate(newRate);
                        guard.setGuardRegenCooldown(guard.getRegenRate());
                    }
                }
            }
            // Players get the wielding penalty check each tick here. Other living entities get it
            // in onLivingTick.
            handleWieldingPenalty(player);
        }
    }

    /**
     * Rewrites the attack damage and speed lines of a weapon's tooltip so they show values with
     * the off-hand wielding penalty included.
     */
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (!ModConfig.ENABLE_WIELDING_PENALTY.get()) return;
        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof ModWeapons sword)) return;
        Player player = event.getEntity();

        // No change without a player or when the off hand is empty, matching when
        // handleWieldingPenalty applies the modifiers.
        if (player != null && sword.getWieldingLevel() > 0) {
            if (player.getOffhandItem().isEmpty()) return;
            double damagePenalty = 0, speedPenalty = 0;
            // Same table as handleWieldingPenalty. Levels other than 1 to 3 leave both penalties
            // at 0.
            switch (sword.getWieldingLevel()) {
                case 1: damagePenalty = -0.5; speedPenalty = -0.2; break;
                case 2: damagePenalty = -1.0; speedPenalty = -0.4; break;
                case 3: damagePenalty = -2.0; speedPenalty = -0.6; break;
            }

            List<Component> tooltip = event.getToolTip();
            DecimalFormat df = new DecimalFormat("0.##");
            // Takes the first unsigned number in a line, with or without a decimal part.
            Pattern numberPattern = Pattern.compile("(\\d+\\.?\\d*)");

            for (int i = 0; i < tooltip.size(); i++) {
                Component line = tooltip.get(i);
                String lineContent = line.getString();

                // A line is recognized when one of its sibling components contains the translated
                // attack damage name. Its first number gets the penalty and the line is replaced.
                // Example: "7 Attack Damage" at level 2 becomes "6 Attack Damage" in dark green.
                if (line.getSiblings().stream().anyMatch(c -> c.getString().contains(Component.translatable(Attributes.ATTACK_DAMAGE.value().getDescriptionId()).getString()))) {
                    Matcher matcher = numberPattern.matcher(lineContent);
                    if (matcher.find()) {
                        try {
                            double vanillaDamage = Double.parseDouble(matcher.group(1));
                            double finalDamage = vanillaDamage + damagePenalty;
                            // The "0.##" format drops trailing zeros, so 6.0 shows as 6 and 1.2
                            // stays 1.2.
                            Component newDamageLine = Component.literal(" ").append(Component.translatable("attribute.modifier.equals.0", df.format(finalDamage), Component.translatable(Attributes.ATTACK_DAMAGE.value().getDescriptionId()))).withStyle(ChatFormatting.DARK_GREEN);
                            tooltip.set(i, newDamageLine);
                        } catch (NumberFormatException ignored) {}
                    }
                }
                // Checked separately from damage, in the same way. Example: speed 1.6 at level 2
                // shows 1.2.
                if (line.getSiblings().stream().anyMatch(c -> c.getString().contains(Component.translatable(Attributes.ATTACK_SPEED.value().getDescriptionId()).getString()))) {
                    Matcher matcher = numberPattern.matcher(lineContent);
                    if (matcher.find()) {
                        try {
                            double vanillaSpeed = Double.parseDouble(matcher.group(1));
                            double finalSpeed = vanillaSpeed + speedPenalty;
                            Component newSpeedLine = Component.literal(" ").append(Component.translatable("attribute.modifier.equals.0", df.format(finalSpeed), Component.translatable(Attributes.ATTACK_SPEED.value().getDescriptionId()))).withStyle(ChatFormatting.DARK_GREEN);
                            tooltip.set(i, newSpeedLine);
                        } catch (NumberFormatException ignored) {}
                    }
                }
            }
        }
    }

    /**
     * Rolls bleed for one hit, with the chance lowered by the target's armor. It stacks the effect
     * up to amplifier 2 and records the attacker in BLEED_ATTACKER_MAP.
     */
    private static void handleBleedApplication(LivingEntity attacker, LivingEntity target) {
        if (!ModConfig.ENABLE_BLEEDING.get()) return;
        if (!canEntityBleed(target)) return;

        if (attacker.getMainHandItem().getItem() instanceof ModWeapons sword) {
            float baseBleedChance = sword.getBleedChance();
            if (baseBleedChance <= 0) return;

            int armorPoints = target.getArmorValue();
            float maxReduction = 0.999f;
            float reductionPerPoint = ModConfig.BLEED_ARMOR_REDUCTION.get().floatValue() / 100.0f;
            // The config gives the percent of chance removed per armor point, capped at 99.9% so
            // the chance is never fully zero. Example: chance 0.3, armor 10 and config 2 give a
            // reduction of 0.2 and a final chance of 0.24.
            float armorReduction = Math.min(armorPoints * reductionPerPoint, maxReduction);
            float finalBleedChance = baseBleedChance * (1.0f - armorReduction);

            if (attacker.getRandom().nextFloat() < finalBleedChance) {
                BLEED_ATTACKER_MAP.put(target.getUUID(), attacker.getUUID());

                // Vanilla effect particles are shown only when the mod's own bleed particles are
                // off, so the two never appear together.
                boolean showVanillaParticles = !ModConfig.ENABLE_BLEED_PARTICLES.get();

                if (target.hasEffect(ModEffects.BLEEDING)) {
                    MobEffectInstance current = target.getEffect(ModEffects.BLEEDING);
                    if (current != null) {
                        // Stacking raises the amplifier by one up to 2 and adds 120 ticks to the
                        // time left. Example: amplifier 0 with 80 ticks left becomes amplifier 1
                        // with 200.
                        int newAmplifier = Math.min(current.getAmplifier() + 1, 2);

                        target.addEffect(new MobEffectInstance(ModEffects.BLEEDING, current.getDuration() + 120, newAmplifier, false, showVanillaParticles, true));

                        // Fires on every stacking hit that leaves bleeding at amplifier 2,
                        // including hits that land when it is already at the cap.
                        if (newAmplifier == 2 && attacker instanceof ServerPlayer serverPlayer) {
                            ModCriteria.BLEED_3.get().trigger(serverPlayer);
                        }
                    }
                } else {
                    // A fresh bleed starts at amplifier 0 for 120 ticks.
                    target.addEffect(new MobEffectInstance(ModEffects.BLEEDING, 120, 0, false, showVanillaParticles, true));
                }
            }
        }
    }

    /**
     * Sums the weapon's additive ARMOR_PENETRATION main-hand modifiers as the fraction of armor to
     * ignore. Because vanilla later applies full armor, it raises the raw amount so that full
     * armor leaves the same damage the reduced armor would.
     */
    private static void handleArmorPenetration(LivingIncomingDamageEvent event, LivingEntity penAttacker, LivingEntity target) {
        if (!ModConfig.ENABLE_ARMOR_PENETRATION.get()) return;

        ItemStack weapon = penAttacker.getMainHandItem();
        if (!(weapon.getItem() instanceof ModWeapons)) return;

        double armorPenetrationValue = 0.0;

        for (ItemAttributeModifiers.Entry entry : weapon.getAttributeModifiers().modifiers()) {
            if (entry.slot().test(EquipmentSlot.MAINHAND)) {
                if (entry.attribute().is(ModAttributes.ARMOR_PENETRATION.getKey())) {
                    if (entry.modifier().operation() == AttributeModifier.Operation.ADD_VALUE) {
                        armorPenetrationValue += entry.modifier().amount();
                    }
                }
            }
        }

        // A weapon without a positive additive penetration modifier changes nothing.
        if (armorPenetrationValue <= 0.0) return;

        float originalDamage = event.getAmount();
        float armorValue = target.getArmorValue();
        float armorToughness = (float) target.getAttributeValue(Attributes.ARMOR_TOUGHNESS);

        // With no armor or no damage there is nothing to get past.
        if (armorValue <= 0 || originalDamage <= 0.0F) return;

        // Example: penetration 0.25 on armor 20 gives effective armor 15.
        float effectiveArmor = armorValue * (1.0f - (float) armorPenetrationValue);
        float targetDamage = CombatRules.getDamageAfterAbsorb(target, originalDamage, event.getSource(), effectiveArmor, armorToughness);
        float normalDamage = CombatRules.getDamageAfterAbsorb(target, originalDamage, event.getSource(), armorValue, armorToughness);

        // If the reduced armor gives no more damage, the amount is left alone.
        if (targetDamage <= normalDamage) return;

        // Binary search for the pre-armor damage that yields the penetrated damage against full armor
        float low = originalDamage;
        float high = originalDamage * 10.0f;
        float inflatedDamage = low;

        for (int i = 0; i < 15; i++) {
            inflatedDamage = (low + high) / 2.0f;
            float resultingDamage = CombatRules.getDamageAfterAbsorb(target, inflatedDamage, event.getSource(), armorValue, armorToughness);

            // More damage always gets through with more raw damage, so overshooting lowers the
            // upper bound and undershooting raises the lower bound.
            if (resultingDamage > targetDamage) {
                high = inflatedDamage;
            } else {
                low = inflatedDamage;
            }
        }

        // Only a real increase is written. A NaN result leaves the original amount.
        if (inflatedDamage > originalDamage && !Float.isNaN(inflatedDamage)) {
            event.setAmount(inflatedDamage);
        }
    }

    /**
     * Reacts only to a vanilla shield held up in use. It puts all shields on a 100-tick cooldown,
     * lowers this one and sends an entity event to nearby clients. It returns true only when a
     * shield was broken.
     */
    private static boolean handleShieldBreaking(Player target) {
        if (target.isBlocking() && target.getUseItem().is(Items.SHIELD)) {
            target.getCooldowns().addCooldown(Items.SHIELD, 100);
            target.stopUsingItem();
            target.level().broadcastEntityEvent(target, (byte) 30);
            return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onMobSpawn(EntityJoinLevelEvent event) {
        // A mob loaded from disk already has its gear, so only new mobs are equipped.
        if (event.getLevel().isClientSide() || event.loadedFromDisk()) {
            return;
        }

        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }

        EntityType<?> type = mob.getType();

        if (ModConfig.ENABLE_WEAPON_SPAWN.get()) {
            // The first rule whose mobType matches is the only one used. The break below runs even
            // when the spawn roll fails, so a type never falls through to a later rule.
            for (MobEquipmentData rule : MobEquipmentManager.EQUIPMENT_REGISTRY) {
                if (rule.mobType == type) {
                    // A rule may replace an existing main-hand item only when canOverride is set.
                    boolean canEquip = mob.getMainHandItem().isEmpty() || rule.canOverride;

                    if (canEquip && mob.getRandom().nextDouble() < rule.config.spawnChance.get()) {
                        Item weaponItem = rule.getWeaponToSpawn();
                        if (weaponItem != null) {
                            ItemStack weaponStack = new ItemStack(weaponItem);
                            mob.setItemSlot(EquipmentSlot.MAINHAND, weaponStack);
                            // Spawned weapons drop on death only 1% of the time.
                            mob.setDropChance(EquipmentSlot.MAINHAND, 0.01f);
                            if (rule.shouldEnforceWielding) {
                                WIELDING_CHECK_REQUIRED_MOBS.add(mob.getUUID());
                            }
                        }
                    }
                    break;
                }
            }
        }

        // Armor Spawning Logic
        if (!ModConfig.ENABLE_CUSTOM_ARMOR_SPAWN.get()) {
            return;
        }

        // Armor is chosen slot by slot. The first armor piece picked fixes determinedMaterial,
        // which then biases later slots toward a matching set.
        Collection<MobArmorManager.SlotSpawningData> rules = MobArmorManager.ARMOR_SLOT_REGISTRY.get(type);
        if (rules.isEmpty()) {
            return;
        }

        final double MATERIAL_SET_WEIGHT_BONUS = 2.0;
        final double FLAT_BONUS_CHANCE = 0.40;
        Holder<ArmorMaterial> determinedMaterial = null;

        for (MobArmorManager.SlotSpawningData rule : rules) {
            EquipmentSlot slot = rule.slot;

            // Slots the mob already fills are never replaced.
            if (!mob.getItemBySlot(slot).isEmpty()) {
                continue;
            }

            List<MobArmorManager.WeightedArmorEntry> combinedChoices = rule.getCombinedItemChoices();

            // Once a material is fixed, there is a 40% chance to copy the first matching piece
            // straight from this slot's choices, which skips this slot's own chance roll. If no
            // piece matches, the normal roll follows.
            if (determinedMaterial != null && mob.getRandom().nextDouble() < FLAT_BONUS_CHANCE) {
                Item matchingItem = findMatchingArmorPiece(combinedChoices, determinedMaterial);
                if (matchingItem != null) {
                    mob.setItemSlot(slot, new ItemStack(matchingItem));
                    mob.setDropChance(slot, 0.01f);
                    continue;
                }
            }

            double slotChance = rule.chanceConfig.get();

            // Example: a slot chance of 0.2 becomes 0.1 on Easy and 0.3 on Hard. Other
            // difficulties keep 0.2.
            if (rule.scalesWithDifficulty) {
                net.minecraft.world.Difficulty difficulty = mob.level().getDifficulty();
                if (difficulty == net.minecraft.world.Difficulty.EASY) {
                    slotChance *= 0.5;
                } else if (difficulty == net.minecraft.world.Difficulty.HARD) {
                    slotChance *= 1.5;
                }
            }

            if (mob.getRandom().nextDouble() < slotChance) {
                List<MobArmorManager.WeightedArmorEntry> listToUse = combinedChoices;

                // A copied list doubles the weight of choices in the fixed material, so the shared
                // rule list is never changed.
                if (determinedMaterial != null) {
                    listToUse = new ArrayList<>();
                    for (MobArmorManager.WeightedArmorEntry entry : combinedChoices) {
                        if (entry.item instanceof ArmorItem armorItem && armorItem.getMaterial().equals(determinedMaterial)) {
                            listToUse.add(new MobArmorManager.WeightedArmorEntry(entry.item, entry.getWeight() * MATERIAL_SET_WEIGHT_BONUS));
                        } else {
                            listToUse.add(entry);
                        }
                    }
                }

                double totalWeight = 0;
                for (MobArmorManager.WeightedArmorEntry entry : listToUse) {
                    totalWeight += entry.getWeight();
                }

                if (totalWeight <= 0) continue;

                // Weighted pick: subtract each weight until the remainder drops to 0 or below.
                // Example: weights 1 and 3 with a roll of 2.5 leave 1.5, then -1.5, so the second
                // entry is chosen.
                double randomChoice = mob.getRandom().nextDouble() * totalWeight;
                Item chosenItem = null;
                for (MobArmorManager.WeightedArmorEntry entry : listToUse) {
                    randomChoice -= entry.getWeight();
                    if (randomChoice <= 0) {
                        chosenItem = entry.item;
                        break;
                    }
                }

                // No item is chosen only if rounding leaves a small positive remainder after the
                // last entry, and the slot then stays empty.
                if (chosenItem == null) {
                    continue;
                }

                mob.setItemSlot(slot, new ItemStack(chosenItem));
                mob.setDropChance(slot, 0.01f);

                // Only the first armor item chosen sets the material. A non-armor item leaves it
                // unset for the next slot.
                if (determinedMaterial == null) {
                    if (chosenItem instanceof ArmorItem armorItem) {
                        determinedMaterial = armorItem.getMaterial();
                    }
                }
            }
        }
    }

    /**
     * Returns the first entry in list order whose armor material equals the given one, ignoring
     * weights, or null if none does.
     */
    private static Item findMatchingArmorPiece(List<MobArmorManager.WeightedArmorEntry> choices, Holder<ArmorMaterial> material) {
        for (MobArmorManager.WeightedArmorEntry entry : choices) {
            if (entry.item instanceof ArmorItem armorItem && armorItem.getMaterial().equals(material)) {
                return entry.item;
            }
        }
        return null;
    }

    /**
     * Runs for every entity each tick on the server, spawning bleed particles and applying the
     * wielding penalty for non-player holders of mod weapons.
     */
    @SubscribeEvent
    public static void onLivingTick(EntityTickEvent.Post event) {
        if (event.getEntity() instanceof LivingEntity entity) {
            Level level = entity.level();
            if (level.isClientSide) {
                return;
            }
            
            if (ModConfig.ENABLE_BLEED_PARTICLES.get() && !entity.isDeadOrDying() && entity.hasEffect(ModEffects.BLEEDING)) {
                MobEffectInstance bleedInstance = entity.getEffect(ModEffects.BLEEDING);
                if (bleedInstance != null) {
                    int amplifier = bleedInstance.getAmplifier();
                    // Per-tick particle chance rises with amplifier: 0.15 at level 0, 0.25 at
                    // level 1 and 0.35 at level 2 or higher.
                    float spawnChance = 0.15f;

                    if (amplifier == 1) {
                        spawnChance = 0.25f;
                    } else if (amplifier >= 2) {
                        spawnChance = 0.35f;
                    }

                    if (entity.getRandom().nextFloat() < spawnChance) {
                        // The point is random within the entity's bounding box, centred
                        // horizontally on its position and running from feet to top.
                        double x = entity.getX() + (entity.getRandom().nextDouble() - 0.5) * entity.getBbWidth();
                        double y = entity.getY() + entity.getRandom().nextDouble() * entity.getBbHeight();
                        double z = entity.getZ() + (entity.getRandom().nextDouble() - 0.5) * entity.getBbWidth();

                        if (level instanceof ServerLevel serverLevel) {
                            // One particle with no spread and no speed is sent to clients near
                            // that exact point.
                            serverLevel.sendParticles(ModParticles.BLOOD_DRIP.get(), x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                        }
                    }
                }
            }
            
            // Players are left out because onPlayerTick already handles their penalty each tick.
            if (!(entity instanceof Player) && entity.getMainHandItem().getItem() instanceof ModWeapons) {
                handleWieldingPenalty(entity);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Drops the entry so the set does not keep UUIDs of mobs that have died.
        WIELDING_CHECK_REQUIRED_MOBS.remove(event.getEntity().getUUID());
    }

    /**
     * Adds or removes the transient damage and speed penalty so it matches the entity's current
     * hands and the config.
     */
    private static void handleWieldingPenalty(LivingEntity entity) {
        ItemStack mainHandStack = entity.getMainHandItem();
        AttributeInstance attackDamage = entity.getAttribute(Attributes.ATTACK_DAMAGE);
        AttributeInstance attackSpeed = entity.getAttribute(Attributes.ATTACK_SPEED);
        // Entities lacking either attribute cannot carry the penalty and are skipped.
        if (attackDamage == null || attackSpeed == null) return;

        // The damage modifier also stands for the speed modifier, since the two are always added
        // and removed together here.
        boolean penaltyIsActive = attackDamage.getModifier(WIELDING_DAMAGE_PENALTY_ID) != null;

        // With the config off, any penalty left from earlier is stripped once and nothing more is
        // added.
        if (!ModConfig.ENABLE_WIELDING_PENALTY.get()) {
            if (penaltyIsActive) {
                attackDamage.removeModifier(WIELDING_DAMAGE_PENALTY_ID);
                attackSpeed.removeModifier(WIELDING_SPEED_PENALTY_ID);
            }
            return;
        }

        boolean shouldBeActive = false;
        if (mainHandStack.getItem() instanceof ModWeapons sword) {
            // The penalty applies only with a wielding level above 0 and something in the off
            // hand.
            if (sword.getWieldingLevel() > 0 && !entity.getOffhandItem().isEmpty()) {
                shouldBeActive = true;
            }
        }

        if (shouldBeActive) {
            double damagePenalty = 0, speedPenalty = 0;
            switch (((ModWeapons) mainHandStack.getItem()).getWieldingLevel()) {
                case 1: damagePenalty = -0.5; speedPenalty = -0.2; break;
                case 2: damagePenalty = -1.0; speedPenalty = -0.4; break;
                case 3: damagePenalty = -2.0; speedPenalty = -0.6; break;
            }
            // Transient modifiers are not saved with the entity, so the penalty is rebuilt from
            // the current hands each tick. It is replaced only when its amount changes, e.g. after a
            // swap to a weapon of another wielding level.
            if (!penaltyIsActive || attackDamage.getModifier(WIELDING_DAMAGE_PENALTY_ID).amount() != damagePenalty) {
                attackDamage.addOrUpdateTransientModifier(new AttributeModifier(WIELDING_DAMAGE_PENALTY_ID, damagePenalty, AttributeModifier.Operation.ADD_VALUE));
                attackSpeed.addOrUpdateTransientModifier(new AttributeModifier(WIELDING_SPEED_PENALTY_ID, speedPenalty, AttributeModifier.Operation.ADD_VALUE));
            }

        } else if (!shouldBeActive && penaltyIsActive) {
            attackDamage.removeModifier(WIELDING_DAMAGE_PENALTY_ID);
            attackSpeed.removeModifier(WIELDING_SPEED_PENALTY_ID);
        }
    }

    /**
     * When a player breaks a block with a smithing hammer, this may swap the normal drops for a
     * single custom stack. The checks run as several separate if-chains, so a later chain that
     * matches overwrites a drop chosen by an earlier one.
     */
    @SubscribeEvent
    public static void onBlockSmashed(net.neoforged.neoforge.event.level.BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) {
            return;
        }

        ItemStack heldItem = player.getMainHandItem();
        if (!(heldItem.getItem() instanceof SmithingHammerItem)) {
            return;
        }

        BlockState brokenBlockState = event.getState();
        BlockPos pos = event.getPos();
        ItemStack drop = ItemStack.EMPTY;
        net.minecraft.util.RandomSource random = level.getRandom();

        // Each tag branch drops only what its map gives. A block in the tag but missing from the
        // map keeps whatever drop was set before.
        if (brokenBlockState.is(ModTags.Blocks.SMASHABLE_TO_UNPOLISHED)) {
            Block resultBlock = SMASH_TO_UNPOLISHED_MAP.get(brokenBlockState.getBlock());
            if (resultBlock != null) {
                drop = new ItemStack(resultBlock.asItem());
            }
        } else if (brokenBlockState.is(ModTags.Blocks.SMASHABLE_TO_PRISMARINE)) {
            Block resultBlock = SMASH_TO_PRISMARINE_MAP.get(brokenBlockState.getBlock());
            if (resultBlock != null) {
                drop = new ItemStack(resultBlock.asItem());
            }
        }

        // Checked on its own, not as an else branch, so a deepslate match replaces any drop set
        // above.
        if (brokenBlockState.is(ModTags.Blocks.SMASHABLE_TO_COBBLED_DEEPSLATE)) {
            Block resultBlock = SMASH_TO_COBBLED_DEEPSLATE_MAP.get(brokenBlockState.getBlock());
            if (resultBlock != null) {
                drop = new ItemStack(resultBlock.asItem());
            }
        }

        if (brokenBlockState.is(ModTags.Blocks.SMASHABLE_TO_BLACKSTONE)) {
            Block resultBlock = SMASH_TO_BLACKSTONE_MAP.get(brokenBlockState.getBlock());
            if (resultBlock != null) {
                drop = new ItemStack(resultBlock.asItem());
            }
        } else if (brokenBlockState.is(ModTags.Blocks.SMASHABLE_TO_COBBLED)) {
            Block resultBlock = SMASH_TO_COBBLED_MAP.get(brokenBlockState.getBlock());
            if (resultBlock != null) {
                drop = new ItemStack(resultBlock.asItem());
            }
        } else if (brokenBlockState.is(ModTags.Blocks.SMASHABLE_TO_QUARTZ)) {
            // nextInt(3) gives 0 to 2, so 1 to 3 quartz drop. The same pattern below gives 1 to 3
            // or 1 to 2 items.
            int amount = 1 + random.nextInt(3);
            drop = new ItemStack(Items.QUARTZ, amount);
        } else if (brokenBlockState.is(ModTags.Blocks.SMASHABLE_TO_SAND)) {
            drop = new ItemStack(Items.SAND);
        } else if (brokenBlockState.is(ModTags.Blocks.SMASHABLE_TO_RED_SAND)) {
            drop = new ItemStack(Items.RED_SAND);
        } else if (brokenBlockState.is(Blocks.COBBLESTONE) || brokenBlockState.is(Blocks.MOSSY_COBBLESTONE) || brokenBlockState.is(Blocks.COBBLED_DEEPSLATE)) {
            drop = new ItemStack(Items.GRAVEL);
        }

        // A separate chain: these blocks give a 5% bonus item or else gravel, replacing any drop
        // chosen above.
        if (brokenBlockState.is(Blocks.DIORITE) || brokenBlockState.is(Blocks.ANDESITE) || brokenBlockState.is(Blocks.GRANITE) || brokenBlockState.is(Blocks.TUFF)) {
            if (random.nextFloat() < 0.05f) {
                drop = new ItemStack(Items.QUARTZ);
            } else {
                drop = new ItemStack(Items.GRAVEL);
            }
        } else if (brokenBlockState.is(Blocks.CALCITE)) {
            if (random.nextFloat() < 0.05f) {
                drop = new ItemStack(Items.BONE_MEAL);
            } else {
                drop = new ItemStack(Items.GRAVEL);
            }
        } else if (brokenBlockState.is(Blocks.DRIPSTONE_BLOCK)) {
            if (random.nextFloat() < 0.05f) {
                drop = new ItemStack(Items.POINTED_DRIPSTONE);
            } else {
                drop = new ItemStack(Items.GRAVEL);
            }
        } else if (brokenBlockState.is(Blocks.BASALT)) {
            if (random.nextFloat() < 0.05f) {
                drop = new ItemStack(Items.IRON_NUGGET);
            } else {
                drop = new ItemStack(Items.GRAVEL);
            }
        } else if (brokenBlockState.is(Blocks.GILDED_BLACKSTONE)) {
            // nextInt(2) gives 0 or 1, so 1 or 2 gold nuggets.
            int amount = 1 + random.nextInt(2);
            drop = new ItemStack(Items.GOLD_NUGGET, amount);
        } else if (brokenBlockState.is(Blocks.PACKED_ICE)) {
            int amount = 1 + random.nextInt(2);
            drop = new ItemStack(Items.SNOWBALL, amount);
        } else if (brokenBlockState.is(Blocks.AMETHYST_BLOCK)) {
            int amount = 1 + random.nextInt(3);
            drop = new ItemStack(Items.AMETHYST_SHARD, amount);
        } else if (brokenBlockState.is(Blocks.BRICKS)) {
            int amount = 1 + random.nextInt(3);
            drop = new ItemStack(Items.BRICK, amount);
        } else if (brokenBlockState.is(Blocks.NETHER_BRICKS)) {
            int amount = 1 + random.nextInt(3);
            drop = new ItemStack(Items.NETHER_BRICK, amount);
        } else if (brokenBlockState.is(Blocks.CHISELED_NETHER_BRICKS)) {
            int amount = 1 + random.nextInt(3);
            drop = new ItemStack(Items.NETHER_BRICK, amount);
        } else if (brokenBlockState.is(Blocks.PURPUR_BLOCK)) {
            int amount = 1 + random.nextInt(3);
            drop = new ItemStack(Items.POPPED_CHORUS_FRUIT, amount);
        } else if (brokenBlockState.is(Blocks.PURPUR_BLOCK)) {
            int amount = 1 + random.nextInt(3);
            drop = new ItemStack(Items.POPPED_CHORUS_FRUIT, amount);
        } else if (brokenBlockState.is(Blocks.PURPUR_PILLAR)) {
            int amount = 1 + random.nextInt(3);
            drop = new ItemStack(Items.POPPED_CHORUS_FRUIT, amount);
        } else if (brokenBlockState.is(Blocks.PRISMARINE)) {
            int amount = 1 + random.nextInt(3);
            drop = new ItemStack(Items.PRISMARINE_SHARD, amount);
        } else if (brokenBlockState.is(Blocks.HONEYCOMB_BLOCK)) {
            int amount = 1 + random.nextInt(3);
            drop = new ItemStack(Items.HONEYCOMB, amount);
        } else if (brokenBlockState.is(Blocks.MUD_BRICKS)) {
            drop = new ItemStack(Items.PACKED_MUD);
        } else if (brokenBlockState.is(Blocks.POLISHED_BASALT)) {
            drop = new ItemStack(Items.BASALT);
        } else if (brokenBlockState.is(Blocks.SMOOTH_BASALT)) {
            drop = new ItemStack(Items.BASALT);
        } else if (brokenBlockState.is(Blocks.END_STONE_BRICKS)) {
            drop = new ItemStack(Items.END_STONE);
        } else if (brokenBlockState.is(Blocks.TERRACOTTA)) {
            drop = new ItemStack(Items.PACKED_MUD);
        } else if (brokenBlockState.is(Blocks.PACKED_MUD)) {
            drop = new ItemStack(Items.COARSE_DIRT);
        }

        // With no custom drop the break goes ahead as normal and vanilla drops are kept.
        if (!drop.isEmpty()) {
            // This level event plays the vanilla block-break particles and sound, which cancelling
            // the break would otherwise suppress.
            level.levelEvent(player, LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(brokenBlockState));
            // Cancelling stops both the vanilla removal and its drops, so the block is set to air
            // by hand and the custom stack is spawned in its place.
            event.setCanceled(true);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 11);
            // Spawns the custom stack as an item entity at the broken block's position.
            Block.popResource(level, pos, drop);

            EquipmentSlot activeSlot = player.getUsedItemHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
            // Each custom smash costs the hammer one point of durability.
            heldItem.hurtAndBreak(1, player, activeSlot);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {

    }

    /**
     * Order of precedence: config whitelist, config blacklist, tag whitelist, tag blacklist, then
     * built-in exclusions. Anything not excluded can bleed. Example: a mob sensitive to smite
     * cannot bleed unless it is whitelisted in config or by tag.
     */
    private static boolean canEntityBleed(LivingEntity entity) {
        EntityType<?> type = entity.getType();
        // The id is in "namespace:path" form, which is how the config lists must write entries.
        String entityId = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();

        if (ModConfig.BLEED_WHITELIST.get().contains(entityId)) return true;
        if (ModConfig.BLEED_BLACKLIST.get().contains(entityId)) return false;

        if (type.is(ModTags.Entities.BLEEDING_WHITELIST)) return true;
        if (type.is(ModTags.Entities.BLEEDING_BLACKLIST)) return false;

        if (entity instanceof net.minecraft.world.entity.decoration.ArmorStand) return false;
        if (entity instanceof net.minecraft.world.entity.monster.Vex || entity instanceof net.minecraft.world.entity.animal.allay.Allay) return false;
        // Types in the smite-sensitive tag are excluded.
        if (type.is(net.minecraft.tags.EntityTypeTags.SENSITIVE_TO_SMITE)) return false;
        if (entity instanceof net.minecraft.world.entity.monster.Slime || type.is(C_SLIMES)) return false;
        if (entity instanceof net.minecraft.world.entity.animal.AbstractGolem || type.is(C_GOLEMS)) return false;
        if (entity instanceof net.minecraft.world.entity.monster.Blaze || entity instanceof net.minecraft.world.entity.monster.breeze.Breeze || type.is(C_ELEMENTALS)) return false;
        // Water breathers bleed only if they are also in the impaling-sensitive tag.
        if (entity.canBreatheUnderwater() && !type.is(net.minecraft.tags.EntityTypeTags.SENSITIVE_TO_IMPALING)) return false;

        return true;
    }

    /**
     * Removes Bleeding from area effect clouds as they join the level, through the reflected
     * field. A cloud whose only content was Bleeding is not added at all.
     */
    @SubscribeEvent
    public static void onAreaEffectCloudJoin(EntityJoinLevelEvent event) {
        // The server decides, so clients never change cloud contents.
        if (event.getLevel().isClientSide) return;

        if (event.getEntity() instanceof AreaEffectCloud cloud) {
            try {
                if (CLOUD_POTION_CONTENTS_FIELD != null) {
                    Object fieldValue = CLOUD_POTION_CONTENTS_FIELD.get(cloud);
                    if (fieldValue instanceof PotionContents contents) {
                        // Check if any effect is Bleeding
                        List<MobEffectInstance> remainingCustomEffects = new ArrayList<>();
                        boolean hadBleeding = false;

                        // Only custom effects are checked. Effects that come from the base potion
                        // are not looked at.
                        for (MobEffectInstance effect : contents.customEffects()) {
                            if (effect.getEffect().is(ModEffects.BLEEDING.getKey())) {
                                hadBleeding = true;
                            } else {
                                remainingCustomEffects.add(effect);
                            }
                        }

                        if (hadBleeding) {
                            // If there is no base potion and no other custom effects, delete the cloud
                            boolean hasPotion = contents.potion().isPresent();
                            // Cancelling the join keeps the cloud out of the world entirely.
                            if (!hasPotion && remainingCustomEffects.isEmpty()) {
                                event.setCanceled(true);
                            } else {
                                // Otherwise, modify the cloud by removing the Bleeding effect
                                PotionContents newContents = new PotionContents(contents.potion(), contents.customColor(), remainingCustomEffects);
                                CLOUD_POTION_CONTENTS_FIELD.set(cloud, newContents);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Reflection failures are logged and the cloud is left unchanged.
                LOGGER.error("Error handling AreaEffectCloud Bleed removal", e);
            }
        }
    }

    @SubscribeEvent
    public static void onInventoryCheck(PlayerTickEvent.Post event) {
        // Runs only for server players, on the same tick event as onPlayerTick.
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;

        // Only check once every 20 ticks
        if (serverPlayer.tickCount % 20 != 0) return;

        // Only the main inventory list is scanned. The advancement fires once per check, on the
        // first dyed weapon found.
        for (ItemStack stack : serverPlayer.getInventory().items) {
            if (isDyedWeapon(stack)) {
                ModCriteria.DYED_WEAPON.get().trigger(serverPlayer);
                return;
            }
        }
    }

    private static boolean isDyedWeapon(ItemStack stack) {
        if (stack.getItem() instanceof ModWeapons) {
            // A mod weapon counts as dyed when it carries the dyed-colour data component.
            return stack.has(net.minecraft.core.component.DataComponents.DYED_COLOR);
        }
        return false;
    }

    /**
     * Right-clicking a water cauldron with a dyed mod weapon washes out the dye and lowers the
     * water level by one step.
     */
    @SubscribeEvent
    public static void onCauldronWash(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        if (state.getBlock() == Blocks.WATER_CAULDRON) {
            ItemStack stack = event.getItemStack();
            if (stack.getItem() instanceof ModWeapons && stack.has(net.minecraft.core.component.DataComponents.DYED_COLOR)) {
                // Only the server changes the stack and the cauldron. The client still cancels and
                // reports the result below.
                if (!level.isClientSide) {
                    stack.remove(net.minecraft.core.component.DataComponents.DYED_COLOR);
                    net.minecraft.world.level.block.LayeredCauldronBlock.lowerFillLevel(state, level, pos);
                }
                // Cancelling stops the normal cauldron or item use. sidedSuccess returns SUCCESS
                // on the client, which plays the swing, and CONSUME on the server.
                event.setCanceled(true);
                event.setCancellationResult(net.minecraft.world.InteractionResult.sidedSuccess(level.isClientSide));
            }
        }
    }

    /**
     * Checks that Epic Fight is loaded before calling EpicFightCompat, so that class is only used
     * when the mod is present. Without the mod this always returns false.
     */
    public static boolean isEpicFightCombatMode(Player player) {
        if (net.neoforged.fml.ModList.get().isLoaded("epicfight")) {
            return EpicFightCompat.isCombatMode(player);
        }
        return false;
    }

    /**
     * Swaps the weapon's base damage and speed modifiers for the current config values, and adds
     * reach and armor penetration when enabled. Nothing changes until the weapon config has
     * loaded.
     */
    @SubscribeEvent
    public static void onItemAttributeModifier(net.neoforged.neoforge.event.ItemAttributeModifierEvent event) {
        if (!(event.getItemStack().getItem() instanceof ModWeapons sword)) return;
        if (!ModConfig.WEAPONS_SPEC.isLoaded()) return;

        // Removing by id before adding stops a second modifier with the same id from stacking.
        event.removeModifier(Attributes.ATTACK_DAMAGE, ModWeapons.BASE_ATTACK_DAMAGE_ID);
        event.addModifier(Attributes.ATTACK_DAMAGE,
                new AttributeModifier(ModWeapons.BASE_ATTACK_DAMAGE_ID, sword.getAttackDamage(), AttributeModifier.Operation.ADD_VALUE),
                net.minecraft.world.entity.EquipmentSlotGroup.MAINHAND);

        event.removeModifier(Attributes.ATTACK_SPEED, ModWeapons.BASE_ATTACK_SPEED_ID);
        event.addModifier(Attributes.ATTACK_SPEED,
                new AttributeModifier(ModWeapons.BASE_ATTACK_SPEED_ID, sword.getAttackSpeed(), AttributeModifier.Operation.ADD_VALUE),
                net.minecraft.world.entity.EquipmentSlotGroup.MAINHAND);

        // The reach modifier is always removed first, so turning reach off in config takes it off
        // the item. A reach of 0 adds nothing.
        event.removeModifier(Attributes.ENTITY_INTERACTION_RANGE, ModWeapons.WEAPON_REACH_ID);
        if (ModConfig.ENABLE_REACH.get()) {
            double reach = sword.getReach();
            if (reach != 0.0D) {
                event.addModifier(Attributes.ENTITY_INTERACTION_RANGE,
                        new AttributeModifier(ModWeapons.WEAPON_REACH_ID, reach, AttributeModifier.Operation.ADD_VALUE),
                        net.minecraft.world.entity.EquipmentSlotGroup.MAINHAND);
            }
        }

        // Handled like reach: always removed, then added back only when enabled and positive.
        // handleArmorPenetration reads this value from the weapon.
        event.removeModifier(net.jalrerel.megasarms.attributes.ModAttributes.ARMOR_PENETRATION, ModWeapons.ARMOR_PEN_ID);
        if (ModConfig.ENABLE_ARMOR_PENETRATION.get()) {
            float armorPen = sword.getArmorPenetration();
            if (armorPen > 0.0F) {
                event.addModifier(net.jalrerel.megasarms.attributes.ModAttributes.ARMOR_PENETRATION,
                        new AttributeModifier(ModWeapons.ARMOR_PEN_ID, armorPen, AttributeModifier.Operation.ADD_VALUE),
                        net.minecraft.world.entity.EquipmentSlotGroup.MAINHAND);
            }
        }
    }

}

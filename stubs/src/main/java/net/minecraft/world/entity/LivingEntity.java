// Stand-in for Minecraft 1.21.1: living entities (health, effects, attributes, equipment, item use, damage pipeline).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** Last equipment whose attribute modifiers were applied (see detectEquipmentUpdates). */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    @Nullable
    private InteractionHand usedItemHand;
    private float health;
    protected boolean dead;
    @Nullable
    private LivingEntity lastHurtByMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS);
    }

    // ---- attributes ----

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }

    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }

    // ---- health ----
    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    @Nullable
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
    }

    /** Creative players don't use up items. */
    public boolean hasInfiniteMaterials() { return false; }

    public boolean canBreatheUnderwater() { return getType().is(EntityTypeTags.CAN_BREATHE_UNDER_WATER); }

    /**
     * Always takes one unit of air here; vanilla may keep the air when the entity has an oxygen
     * bonus attribute.
     */
    protected int decreaseAirSupply(int currentAir) { return currentAir - 1; }

    // ---- effects ----
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }

    public final boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    /** Adds the effect, or merges it into the present one (higher amplifier or longer duration wins). */
    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        // No canBeAffected check is made here, so any effect is accepted; vanilla rejects effects
        // the entity is immune to.
        MobEffectInstance present = activeEffects.get(instance.getEffect().value());
        if (present == null) {
            activeEffects.put(instance.getEffect().value(), instance);
            instance.getEffect().value().onEffectStarted(this, instance.getAmplifier());
            return true;
        }
        return present.update(instance);
    }

    /** Server side: ticks every effect (MobEffectInstance.tick) and drops the ones that ran out. */
    protected void tickEffects() {
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance == null) continue;
            // Expired effects are dropped silently here; vanilla calls the effect's removal hook
            // and posts an expiry event.
            if (!instance.tick(this, () -> {}) && activeEffects.get(effect) == instance) {
                activeEffects.remove(effect);
            }
        }
    }

    // ---- equipment ----
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(getSlotForHand(hand)); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(getSlotForHand(hand), stack); }

    /**
     * Applies the attribute modifiers of changed equipment (ItemStack.forEachModifier, so
     * ItemAttributeModifierEvent) and removes those of the stack it replaced. Runs each tick and
     * before damage/attacks.
     */
    public void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack current = getItemBySlot(slot);
            if (ItemStack.matches(last, current)) continue;
            if (!last.isEmpty()) {
                last.forEachModifier(slot, (attribute, modifier) -> {
                    AttributeInstance instance = attributes.getInstance(attribute);
                    if (instance != null) instance.removeModifier(modifier.id());
                });
            }
            if (!current.isEmpty()) {
                current.forEachModifier(slot, (attribute, modifier) -> {
                    AttributeInstance instance = attributes.getInstance(attribute);
                    if (instance != null) {
                        instance.removeModifier(modifier.id());
                        instance.addTransientModifier(modifier);
                    }
                });
            }
            lastEquipment.put(slot, current.copy());
        }
    }

    // ---- item use ----
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            this.useItem = stack;
            this.useItemRemaining = stack.getUseDuration(this);
            this.usedItemHand = hand;
        }
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    public InteractionHand getUsedItemHand() { return usedItemHand == null ? InteractionHand.MAIN_HAND : usedItemHand; }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        // The hand is compared by identity, so a replaced stack of the same item stops use;
        // vanilla compares the item instead.
        if (getItemInHand(getUsedItemHand()) != useItem) {
            stopUsingItem();
        } else if (--useItemRemaining <= 0) {
            stopUsingItem();
        }
    }

    /** Using an item that can block like a shield (no 5-tick warm-up in the stand-in). */
    public boolean isBlocking() {
        return isUsingItem() && useItem.canPerformAction(ItemAbilities.SHIELD_BLOCK);
    }

    public boolean isDamageSourceBlocked(DamageSource source) {
        // Piercing arrows are not exempted here, unlike vanilla, where a shield never blocks them.
        if (source.is(DamageTypeTags.BYPASSES_SHIELD) || !isBlocking()) return false;
        Vec3 from = source.getSourcePosition();
        if (from == null) return false;
        Vec3 toSelf = position().subtract(from);
        return new Vec3(toSelf.x, 0.0, toSelf.z).normalize().dot(getViewVector(1.0F)) < 0.0;
    }

    // ---- damage ----
    /**
     * NeoForge order: LivingIncomingDamageEvent (raw amount; cancel = no hit), shield block, armor,
     * then LivingDamageEvent.Pre (amount after armor), health, LivingDamageEvent.Post, death.
     * No invulnerability frames in the stand-in.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isDeadOrDying() || isRemoved()) return false;
        detectEquipmentUpdates();
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        amount = incoming.getAmount();
        if (amount > 0.0F && isDamageSourceBlocked(source)) {
            if (amount >= 3.0F) {
                useItem.hurtAndBreak(1 + (int) Math.floor(amount), this, getSlotForHand(getUsedItemHand()));
            }
            if (!source.is(DamageTypeTags.IS_PROJECTILE) && source.getDirectEntity() instanceof LivingEntity living) {
                living.knockback(0.5, living.getX() - getX(), living.getZ() - getZ());
            }
            return false;
        }
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        actuallyHurt(source, amount);
        // There is no totem check here, so death follows at zero health; vanilla first tries totem
        // protection.
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        // Only armor reduces damage here; vanilla also applies resistance and enchantment
        // protection and drains absorption hearts first.
        amount = getDamageAfterArmorAbsorb(source, amount);
        float damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage();
        if (damage <= 0.0F) return;
        setHealth(getHealth() - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage));
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        // Armor pieces take no durability damage here, unlike vanilla, which damages them before
        // absorbing.
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return damage;
        return CombatRules.getDamageAfterAbsorb(this, damage, source, (float) getArmorValue(), (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
    }

    /** Posts LivingDeathEvent; when not cancelled the entity is dead (removed as KILLED). */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        this.dead = true;
        // Removal is immediate and nothing drops; vanilla drops loot and keeps the body for a
        // death animation before removing it.
        remove(RemovalReason.KILLED);
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        double len = Math.sqrt(x * x + z * z);
        if (len < 1.0E-5) return;
        Vec3 old = getDeltaMovement();
        // The vertical push applies even in the air here; vanilla keeps the old vertical speed
        // when the entity is not on the ground.
        setDeltaMovement(old.x / 2.0 - x / len * strength, Math.min(0.4, old.y / 2.0 + strength), old.z / 2.0 - z / len * strength);
    }

    // ---- tick ----
    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        if (!level().isClientSide) {
            detectEquipmentUpdates();
            tickEffects();
        }
    }
}

/*
 * Sword item whose stats come from a WeaponType and a WeaponMaterial. The constructors bake damage
 * (with the tier bonus added), attack speed, reach and armor penetration into main-hand attribute
 * modifiers. Accessors recompute guard capacity, parry window, reach and bleed chance for the
 * tooltip and other callers. Each stack keeps its current guard in custom data under
 * NBT_GUARD_KEY: getGuard fills in the maximum on first read, and setGuard clamps what it writes.
 * Right-clicking starts an open-ended block use only after config, attack-charge, guard-cooldown
 * and offhand checks pass, and dye colour applies only when the handle type is dyeable.
 */
package net.jalrerel.megasarms.item;

import com.mojang.logging.LogUtils;

import java.text.DecimalFormat;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.jalrerel.megasarms.attributes.ModAttributes;
import net.jalrerel.megasarms.capability.GuardCapabilities;
import net.jalrerel.megasarms.capability.PlayerGuard;
import net.jalrerel.megasarms.compat.EpicFightCompat;
import net.jalrerel.megasarms.config.ModConfig;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

import org.slf4j.Logger;

public class ModWeapons extends SwordItem {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Key of the int in the stack's custom data that holds the current guard; getGuard and
     * setGuard read and write it.
     */
    public static final String NBT_GUARD_KEY = "megasarms.current_guard";
    public static final String NBT_DISPLAY_KEY = "display";
    public static final String NBT_COLOR_KEY = "color";

    // Attribute IDs
    public static final ResourceLocation WIELDING_DAMAGE_PENALTY_ID = ResourceLocation.fromNamespaceAndPath("megasarms", "wielding_damage_penalty");
    public static final ResourceLocation WIELDING_SPEED_PENALTY_ID = ResourceLocation.fromNamespaceAndPath("megasarms", "wielding_speed_penalty");
    /**
     * Added as a main-hand interaction-range modifier only when the baked reach is nonzero.
     */
    public static final ResourceLocation WEAPON_REACH_ID = ResourceLocation.fromNamespaceAndPath("megasarms", "weapon_reach");
    /**
     * Added as a main-hand modifier only when the baked armor penetration is above zero.
     */
    public static final ResourceLocation ARMOR_PEN_ID = ResourceLocation.fromNamespaceAndPath("megasarms", "armor_pen");

    // Standard Mojang IDs
    public static final ResourceLocation BASE_ATTACK_DAMAGE_ID = Item.BASE_ATTACK_DAMAGE_ID;
    /**
     * With the vanilla base IDs, the damage and speed modifiers below use the same identifiers
     * vanilla gives a weapon's own base stats.
     */
    public static final ResourceLocation BASE_ATTACK_SPEED_ID = Item.BASE_ATTACK_SPEED_ID;

    private final WeaponType type;
    private final WeaponMaterial material;
    private final HandleType handleType;
    /**
     * When true, cobwebs count as correct-tool blocks and break at speed 1.0; see
     * isCorrectToolForDrops and getDestroySpeed.
     */
    private final boolean cantMineCobwebs;
    /**
     * Read only by getBleedChance; when true, a wooden weapon keeps its type's full bleed chance.
     */
    private final boolean ignoreWoodPenalty;

    public ModWeapons(WeaponMaterial material, Tier tier, WeaponType type, Item.Properties properties) {
        // Defaults to applying the wood bleed penalty.
        this(material, tier, type, properties, false);
    }

    public ModWeapons(WeaponMaterial material, Tier tier, WeaponType type, Item.Properties properties, boolean ignoreWoodPenalty) {
        // Takes damage, speed and reach straight from the type and derives armor penetration from
        // the material's rank. The reach baked in here ignores the ENABLE_REACH setting that
        // getReach checks.
        this(material, tier, type,
                type.getAttackDamage(),
                type.getAttackSpeed(),
                type.getReach(),
                calculateArmorPenetration(material, type),
                properties,
                ignoreWoodPenalty
        );
    }

    public ModWeapons(WeaponMaterial material, Tier tier, WeaponType type, float damage, float speed, double reach, float armorPen, Item.Properties properties, boolean ignoreWoodPenalty) {
        // The modifiers have to be on the properties before super runs, because the item is built
        // from them. Handle type and the cobweb flag still come from the type, even when explicit
        // stats are passed.
        super(tier, properties.attributes(createWeaponAttributes(tier, damage, speed, reach, armorPen)));
        this.material = material;
        this.type = type;
        this.handleType = type.getHandleType();
        this.cantMineCobwebs = type.cantMineCobwebs();
        this.ignoreWoodPenalty = ignoreWoodPenalty;
    }

    private static ItemAttributeModifiers createWeaponAttributes(Tier tier, float damage, float speed, double reach, float armorPen) {
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();

        // Add Attack Damage (Base + Tier Bonus)
        float baseDamage = damage + tier.getAttackDamageBonus();
        // The tier bonus goes into the one damage modifier: a type damage of 5 on a tier with
        // bonus 3 yields +8.
        builder.add(Attributes.ATTACK_DAMAGE,
                new AttributeModifier(BASE_ATTACK_DAMAGE_ID, baseDamage, AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.MAINHAND);

        // Add Attack Speed
        builder.add(Attributes.ATTACK_SPEED,
                new AttributeModifier(BASE_ATTACK_SPEED_ID, speed, AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlotGroup.MAINHAND);

        // Add Reach (if applicable)
        if (reach != 0.0) {
            // Skipped at zero, so types with no reach change add no modifier; a negative value is
            // still added and shortens reach.
            builder.add(Attributes.ENTITY_INTERACTION_RANGE,
                    new AttributeModifier(WEAPON_REACH_ID, reach, AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND);
        }

        // Add ModAttributes.ARMOR_PENETRATION (if applicable)
        if (armorPen > 0.0F) {
            // Only positive penetration is added; calculateArmorPenetration clamps at zero, so
            // zero is the no-penetration case.
            builder.add(ModAttributes.ARMOR_PENETRATION,
                    new AttributeModifier(ARMOR_PEN_ID, armorPen, AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND);
        }

        return builder.build();
    }

    // ========================================================================
    //  Stat Accessors
    // ========================================================================

    public float getAttackSpeed() {
        // Reads the type's value, not the modifier baked into the item.
        return type.getAttackSpeed();
    }

    public int getMaxGuard() {
        // Type base plus material offset: a base of 10 on WOOD (-2) gives 8.
        return type.getBaseMaxGuard() + material.getGuardModifier();
    }

    public float getAttackDamage() {
        return type.getAttackDamage() + getTier().getAttackDamageBonus();
    }

    public int getParryWindowTicks() {
        // Converts seconds to ticks at 20 per second and truncates: 0.33 s gives 6.6, so 6 ticks.
        return (int) (type.getParryWindowSeconds() * 20.0F);
    }

    public int getWieldingLevel() {
        return type.getWieldingLevel();
    }

    public double getReach() {
        // Falls back to true before the config spec is loaded, so early callers never read an
        // unloaded value.
        boolean enableReach = ModConfig.GENERAL_SPEC.isLoaded() ? ModConfig.ENABLE_REACH.get() : true;
        return enableReach ? type.getReach() : 0.0;
    }

    public float getArmorPenetration() {
        return calculateArmorPenetration(material, type);
    }

    private static float calculateArmorPenetration(WeaponMaterial material, WeaponType type) {
        // The type's penetration is the value for steel, and each rank a material sits below steel
        // lowers it. WOOD (rank 0) is three steps under STEEL (rank 3), so 0.20 drops by 0.05 to
        // 0.15, by 0.05 to 0.10, then by 0.02 to 0.08.
        float baseSteelPen = type.getBaseArmorPen();
        int targetMaterialRank = material.getArmorPenRank();
        int steelRank = WeaponMaterial.STEEL.getArmorPenRank();
        int steps = steelRank - targetMaterialRank;
        // Steel and materials ranked at or above it, such as NETHERITE, keep the base value.
        if (steps <= 0) return baseSteelPen;
        float finalPen = baseSteelPen;
        for (int i = 0; i < steps; i++) {
            // Step sizes shrink as the value falls: 0.05 while above 0.14, 0.02 while above 0.09,
            // otherwise 0.01.
            if (finalPen > 0.14f) finalPen -= 0.05f;
            else if (finalPen > 0.09f) finalPen -= 0.02f;
            else finalPen -= 0.01f;
        }
        // Floors results that step below zero, such as a base of 0.01 taken two steps down.
        return Math.max(0.0f, finalPen);
    }

    public boolean breaksShields() {
        return type.breaksShields();
    }

    public boolean canSweep() {
        return type.canSweep();
    }

    public float getBleedChance() {
        float baseChance = type.getBaseBleedChance();

        // Only apply penalty to WOOD material and if ignoreWoodPenalty is false
        if (material == WeaponMaterial.WOOD && !ignoreWoodPenalty) {
            // Works in whole percent so the thresholds compare integers: a base of 0.65 gives 65,
            // takes a penalty of 20 and returns 0.45.
            int bleedPercent = Math.round(baseChance * 100.0f);
            int penalty = 0;

            // Determine penalty based on thresholds
            if (bleedPercent > 91) {
                // The test is strictly above 91, so exactly 91% takes the 20-point penalty.
                penalty = 25;
            } else if (bleedPercent >= 60) {
                penalty = 20;
            } else if (bleedPercent >= 40) {
                penalty = 15;
            } else if (bleedPercent >= 0) {
                // Negative percentages match no branch and keep a penalty of 0; the max below
                // still floors the result at 0, as it does for 0.05 minus 10 points.
                penalty = 10;
            }

            // Apply penalty
            bleedPercent = Math.max(0, bleedPercent - penalty);

            // Convert back to float chance
            return bleedPercent / 100.0f;
        }

        // Non-wood materials, and wood with the penalty waived, return the type's chance
        // unchanged.
        return baseChance;
    }

    public WeaponType getWeaponType() {
        return type;
    }

    public WeaponMaterial getMaterial() {
        return material;
    }

    // ========================================================================
    //  NBT & Data Management
    // ========================================================================

    public static int getGuard(ItemStack stack) {
        // Non-weapon stacks report 0. When the key is absent, the weapon's maximum guard is
        // written into the stack and returned, so even a read such as the tooltip can change the
        // stack.
        if (stack.getItem() instanceof ModWeapons sword) {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData != null) {
                // copyTag hands back a copy, so reading here leaves the stored component as it is.
                CompoundTag tag = customData.copyTag();
                if (tag.contains(NBT_GUARD_KEY)) {
                    return tag.getInt(NBT_GUARD_KEY);
                }
            }
            setGuard(stack, sword.getMaxGuard());
            return sword.getMaxGuard();
        }
        return 0;
    }

    public static void setGuard(ItemStack stack, int amount) {
        if (stack.getItem() instanceof ModWeapons sword) {
            // Clamps into 0..max guard: 12 on a weapon with max 8 is stored as 8, and -3 as 0.
            int clampedAmount = Math.max(0, Math.min(amount, sword.getMaxGuard()));
            // CustomData.EMPTY supplies a starting component when the stack has none; other keys
            // already in the tag are kept.
            stack.update(DataComponents.CUSTOM_DATA, CustomData.EMPTY, customData -> {
                return customData.update(tag -> {
                    tag.putInt(NBT_GUARD_KEY, clampedAmount);
                });
            });
        }
    }

    // ========================================================================
    //  Game Logic Overrides
    // ========================================================================

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState pState) {
        // The cobweb check runs first, so the flag overrides the tier's normal tool rules for that
        // block.
        if (cantMineCobwebs && pState.is(Blocks.COBWEB)) return true;
        return super.isCorrectToolForDrops(stack, pState);
    }

    @Override
    public float getDestroySpeed(ItemStack pStack, BlockState pState) {
        // Fixed speed 1.0 on cobwebs when the flag is set, whatever the tier.
        if (cantMineCobwebs && pState.is(Blocks.COBWEB)) return 1.0f;
        return super.getDestroySpeed(pStack, pState);
    }

    public int getColor(ItemStack stack) {
        // Non-dyeable handles render untinted, as opaque white.
        if (!handleType.isDyeable()) {
            return 0xFFFFFFFF;
        }
        DyedItemColor dyedColor = stack.get(DataComponents.DYED_COLOR);
        // An undyed but dyeable stack falls back to the handle's default colour. The alpha byte is
        // forced to FF because the stored colour carries RGB only.
        int rgb = (dyedColor != null) ? dyedColor.rgb() : handleType.getFinalDefaultColor();
        return 0xFF000000 | rgb;
    }

    public void clearColor(ItemStack stack) {
        if (handleType.isDyeable()) {
            // Does nothing on non-dyeable handles, like setColor.
            stack.remove(DataComponents.DYED_COLOR);
        }
    }

    public void setColor(ItemStack stack, int color) {
        if (handleType.isDyeable()) {
            // The true flag shows the dye colour in the tooltip.
            stack.set(DataComponents.DYED_COLOR, new DyedItemColor(color, true));
        }
    }

    @Nonnull
    public UseAnim getUseAnimation(@Nonnull ItemStack stack) {
        return UseAnim.BLOCK;
    }

    public int getUseDuration(@Nonnull ItemStack stack, LivingEntity entity) {
        // 72000 ticks (an hour at 20 per second) keeps the block use going until the player
        // releases it.
        return 72000;
    }

    @Nonnull
    public InteractionResultHolder<ItemStack> use(@Nonnull Level world, @Nonnull Player player, @Nonnull InteractionHand hand) {
        ItemStack itemstack = player.getItemInHand(hand);

        // When EpicFightCompat reports its mod as loaded, this item does no blocking of its own
        // and passes the use on.
        if (EpicFightCompat.isEpicFightLoaded()) {
            return InteractionResultHolder.pass(itemstack);
        }

        if (!ModConfig.ENABLE_BLOCK.get()) {
            return InteractionResultHolder.pass(itemstack);
        }

        // Refuses to block while attack strength is below half, which is shortly after a swing.
        if (player.getAttackStrengthScale(0.0f) < 0.5f) {
            return InteractionResultHolder.fail(itemstack);
        }

        PlayerGuard guard = player.getData(GuardCapabilities.GUARD_CAPABILITY);

        // A missing guard attachment doesn't stop blocking; only an active guard-break cooldown
        // does.
        if (guard != null && guard.getGuardBreakCooldown() > 0) {
            return InteractionResultHolder.fail(itemstack);
        }

        // Only a main-hand use checks the offhand. An offhand weapon or shield makes this use
        // pass, so the offhand item can handle it instead.
        if (hand == InteractionHand.MAIN_HAND) {
            ItemStack offhandStack = player.getItemInHand(InteractionHand.OFF_HAND);

            if (!offhandStack.isEmpty()) {
                boolean isAnotherWeapon = offhandStack.getItem() instanceof ModWeapons;
                boolean isForgeShield = offhandStack.canPerformAction(ItemAbilities.SHIELD_BLOCK);
                // Also catches shields that lack the shield-block ability, by looking for "shield"
                // in their registry path.
                boolean hasShieldName = BuiltInRegistries.ITEM.getKey(offhandStack.getItem()).getPath().contains("shield");

                if (isAnotherWeapon || isForgeShield || hasShieldName) {
                    return InteractionResultHolder.pass(itemstack);
                }
            }
        }

        // The start time is recorded on the server only, before the use begins.
        if (!world.isClientSide() && guard != null) {
            guard.setStartUseTick(world.getGameTime());
        }
        player.startUsingItem(hand);
        // Consume marks the use as handled once it has started.
        return InteractionResultHolder.consume(itemstack);
    }

    @Override
    public void appendHoverText(@Nonnull ItemStack stack, @Nonnull TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        // Each section below is added only when its config toggle is on; the parry and guard lines
        // need blocking enabled as well.
        super.appendHoverText(stack, context, tooltip, flag);

        // Bleeding Chance
        if (ModConfig.ENABLE_BLEEDING.get()) {
            float chance = getBleedChance();
            if (chance > 0.0f) {
                // Truncates toward zero when converting to whole percent.
                int percentage = (int) (chance * 100.0f);
                tooltip.add(Component.translatable("tooltip.megasarms.bleed_chance", percentage)
                        .withStyle(style -> style.withColor(TextColor.fromRgb(0xFF5555))));
            }
        }

        // Wielding Penalty
        if (ModConfig.ENABLE_WIELDING_PENALTY.get()) {
            int wieldingLevel = getWieldingLevel();
            if (wieldingLevel > 0) {
                // The level selects the translation key: level 2 uses
                // tooltip.megasarms.wielding.2.
                tooltip.add(Component.translatable("tooltip.megasarms.wielding." + wieldingLevel).withStyle(ChatFormatting.DARK_RED));
            }
        }

        // Polearm Penalty
        if (ModConfig.ENABLE_POLEARM_PENALTY.get()) {
            if (type.isPolearm()) {
                tooltip.add(Component.translatable("tooltip.megasarms.polearm").withStyle(ChatFormatting.YELLOW));
            }
        }

        // Blocking and Parry Tooltips
        if (ModConfig.ENABLE_BLOCK.get()) {
            if (ModConfig.ENABLE_PARRY.get()) {
                int parryTicks = getParryWindowTicks();
                if (parryTicks > 0) {
                    // Converts the truncated tick count back to seconds, shown with at most two
                    // decimals: 6 ticks becomes 0.3.
                    float parrySeconds = parryTicks / 20.0f;
                    DecimalFormat df = new DecimalFormat("0.##");
                    Component parryText = Component.translatable("tooltip.megasarms.parry_window", df.format(parrySeconds)).withStyle(ChatFormatting.DARK_AQUA);
                    tooltip.add(parryText);
                }
            }

            int maxGuard = getMaxGuard();
            if (maxGuard > 0) {
                // getGuard may write the maximum guard into the stack the first time it is
                // displayed.
                int displayGuard = getGuard(stack);
                Component guardText = Component.translatable("tooltip.megasarms.guard.dynamic",
                                displayGuard,
                                maxGuard)
                        .withStyle(ChatFormatting.BLUE);
                tooltip.add(guardText);
            }
        }
    }

    @Override
    public int getBurnTime(ItemStack itemStack, @Nullable RecipeType<?> recipeType) {
        // Wooden weapons burn for 400 ticks; every other material reports 0.
        if (material == WeaponMaterial.WOOD) return 400;
        return 0;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility itemAbility) {
        if (ItemAbilities.SWORD_SWEEP == itemAbility) {
            // Sweeping follows the type's canSweep, so types that can't sweep lose the sweep
            // attack.
            return this.canSweep();
        }
        return super.canPerformAction(stack, itemAbility);
    }

    @Override
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        // Sweeping Edge is refused on types that can't sweep, which keeps it in line with
        // canPerformAction.
        if (enchantment.is(Enchantments.SWEEPING_EDGE) && !this.canSweep()) {
            return false;
        }
        return super.supportsEnchantment(stack, enchantment);
    }
}

package net.jalrerel.megasarms.item;

import java.util.EnumMap;
import java.util.Map;

import net.jalrerel.megasarms.MegasArms;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every item of the mod, all under the "megasarms" namespace. The block items are added to ITEMS
 * by ModBlocks.
 */
public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MegasArms.MOD_ID);

    /**
     * One holder per material and type pair. It must be declared above the static block below,
     * which fills it while the class initializes.
     */
    private static final Map<WeaponMaterial, Map<WeaponType, DeferredHolder<Item, ModWeapons>>> WEAPONS = new EnumMap<>(WeaponMaterial.class);

    static {
        // Ids are "<material prefix>_<type name>", e.g. "iron_longsword". ForgeRecipe reads the
        // material and the type back from this id, so the format must not change.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            Map<WeaponType, DeferredHolder<Item, ModWeapons>> byType = new EnumMap<>(WeaponType.class);
            for (WeaponType type : WeaponType.values()) {
                String name = material.getPrefix() + "_" + type.getName();
                byType.put(type, ITEMS.register(name, () -> new ModWeapons(material, material.getTier(), type, weaponProperties(material))));
            }
            WEAPONS.put(material, byType);
        }
    }

    // Materials
    public static final DeferredHolder<Item, Item> HANDLE = ITEMS.register("handle", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> STEEL_INGOT = ITEMS.register("steel_ingot", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> STEEL_NUGGET = ITEMS.register("steel_nugget", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> COPPER_NUGGET = ITEMS.register("copper_nugget", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> STEEL_CHARGE = ITEMS.register("steel_charge", () -> new Item(new Item.Properties()));

    // Unique weapons
    public static final DeferredHolder<Item, WoodenCudgel> WOODEN_CUDGEL = ITEMS.register("wooden_cudgel", () -> new WoodenCudgel(new Item.Properties()));
    public static final DeferredHolder<Item, ThePig> THE_PIG = ITEMS.register("the_pig", () -> new ThePig(new Item.Properties().fireResistant()));

    // Steel tools. Damage and speed follow the vanilla tools; the tier adds its own bonus.
    public static final DeferredHolder<Item, SwordItem> STEEL_SWORD = ITEMS.register("steel_sword",
            () -> new SwordItem(ModTiers.STEEL, new Item.Properties().attributes(SwordItem.createAttributes(ModTiers.STEEL, 3, -2.4f))));
    public static final DeferredHolder<Item, PickaxeItem> STEEL_PICKAXE = ITEMS.register("steel_pickaxe",
            () -> new PickaxeItem(ModTiers.STEEL, new Item.Properties().attributes(PickaxeItem.createAttributes(ModTiers.STEEL, 1.0f, -2.8f))));
    public static final DeferredHolder<Item, AxeItem> STEEL_AXE = ITEMS.register("steel_axe",
            () -> new AxeItem(ModTiers.STEEL, new Item.Properties().attributes(AxeItem.createAttributes(ModTiers.STEEL, 6.0f, -3.1f))));
    public static final DeferredHolder<Item, ShovelItem> STEEL_SHOVEL = ITEMS.register("steel_shovel",
            () -> new ShovelItem(ModTiers.STEEL, new Item.Properties().attributes(ShovelItem.createAttributes(ModTiers.STEEL, 1.5f, -3.0f))));
    public static final DeferredHolder<Item, HoeItem> STEEL_HOE = ITEMS.register("steel_hoe",
            () -> new HoeItem(ModTiers.STEEL, new Item.Properties().attributes(HoeItem.createAttributes(ModTiers.STEEL, -3.0f, 0.0f))));

    // Steel armor. Durability is the slot's base durability times 25.
    public static final DeferredHolder<Item, ArmorItem> STEEL_HELMET = registerArmor("steel_helmet", ArmorItem.Type.HELMET);
    public static final DeferredHolder<Item, ArmorItem> STEEL_CHESTPLATE = registerArmor("steel_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final DeferredHolder<Item, ArmorItem> STEEL_LEGGINGS = registerArmor("steel_leggings", ArmorItem.Type.LEGGINGS);
    public static final DeferredHolder<Item, ArmorItem> STEEL_BOOTS = registerArmor("steel_boots", ArmorItem.Type.BOOTS);

    /**
     * Hammer tiers follow the names the forge screens give them: wooden 2, copper 3, iron 4,
     * steel 5, diamond 6 and netherite 7. Stone and gold are not named there and share the
     * wooden tier.
     */
    public static final DeferredHolder<Item, SmithingHammerItem> WOODEN_SMITHING_HAMMER = registerHammer("wooden_smithing_hammer", Tiers.WOOD, 2.0f, 2, new Item.Properties());
    public static final DeferredHolder<Item, SmithingHammerItem> STONE_SMITHING_HAMMER = registerHammer("stone_smithing_hammer", Tiers.STONE, 4.0f, 2, new Item.Properties());
    public static final DeferredHolder<Item, SmithingHammerItem> GOLDEN_SMITHING_HAMMER = registerHammer("golden_smithing_hammer", Tiers.GOLD, 12.0f, 2, new Item.Properties());
    public static final DeferredHolder<Item, SmithingHammerItem> COPPER_SMITHING_HAMMER = registerHammer("copper_smithing_hammer", ModTiers.COPPER, 5.0f, 3, new Item.Properties());
    public static final DeferredHolder<Item, SmithingHammerItem> IRON_SMITHING_HAMMER = registerHammer("iron_smithing_hammer", Tiers.IRON, 6.0f, 4, new Item.Properties());
    public static final DeferredHolder<Item, SmithingHammerItem> STEEL_SMITHING_HAMMER = registerHammer("steel_smithing_hammer", ModTiers.STEEL, 7.0f, 5, new Item.Properties());
    public static final DeferredHolder<Item, SmithingHammerItem> DIAMOND_SMITHING_HAMMER = registerHammer("diamond_smithing_hammer", Tiers.DIAMOND, 8.0f, 6, new Item.Properties());
    public static final DeferredHolder<Item, SmithingHammerItem> NETHERITE_SMITHING_HAMMER = registerHammer("netherite_smithing_hammer", Tiers.NETHERITE, 9.0f, 7, new Item.Properties().fireResistant());

    /**
     * Never null for a real material and type, since every pair is registered above.
     */
    public static DeferredHolder<Item, ModWeapons> getWeapon(WeaponMaterial pMaterial, WeaponType pType) {
        return WEAPONS.get(pMaterial).get(pType);
    }

    private static Item.Properties weaponProperties(WeaponMaterial pMaterial) {
        // Netherite weapons survive fire and lava, like vanilla netherite gear.
        Item.Properties properties = new Item.Properties();
        return pMaterial.isFireResistant() ? properties.fireResistant() : properties;
    }

    private static DeferredHolder<Item, ArmorItem> registerArmor(String pName, ArmorItem.Type pType) {
        return ITEMS.register(pName, () -> new ArmorItem(ModArmorMaterials.STEEL, pType,
                new Item.Properties().durability(pType.getDurability(25))));
    }

    /**
     * Every hammer hits like a pickaxe: one extra damage on top of the tier, 1.0 attack speed.
     */
    private static DeferredHolder<Item, SmithingHammerItem> registerHammer(String pName, Tier pTier, float pMiningSpeed, int pHammerTier, Item.Properties pProperties) {
        return ITEMS.register(pName, () -> new SmithingHammerItem(pTier, 1.0f, -3.0f, pMiningSpeed, pHammerTier, pProperties));
    }

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}

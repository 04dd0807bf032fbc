/*
 * Builds the mod's advancement tree at data-generation time and passes each finished advancement
 * to the supplied saver, which writes it out. A single root, granted on a player's first tick,
 * heads several branches: smithing hammers, crafting stations and steel gear, material tiers of
 * weapons with parrying and bleeding feats, and one short chain per weapon family. Each
 * advancement is built with Advancement.Builder and saved before any child that names it as
 * parent, because parent() takes the AdvancementHolder that save() returns. Most weapon
 * advancements get their criteria by looping over the WeaponMaterial or WeaponType enums, so
 * adding an enum constant adds a criterion without touching this class.
 */
package net.jalrerel.megasarms.datagen;

import java.util.Optional;
import java.util.function.Consumer;

import net.jalrerel.megasarms.advancements.BleedTrigger;
import net.jalrerel.megasarms.advancements.DyedWeaponTrigger;
import net.jalrerel.megasarms.advancements.ModCriteria;
import net.jalrerel.megasarms.advancements.ParryTrigger;
import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.data.AdvancementProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * The generator keeps no fields. Every builder and holder is a local of generate, so the tree is
 * rebuilt from scratch on each call and nothing carries over between runs.
 */
public class ModAdvancementProvider implements AdvancementProvider.AdvancementGenerator {
    /**
     * The saver receives every AdvancementHolder. save() first builds the holder with the id
     * string parsed back into a ResourceLocation, then hands it over. Ids are "megasarms:<path>",
     * made by ResourceLocation.toString(), and changing a path renames the advancement, so
     * progress stored under the old id no longer applies. The dyed-weapon, parry and bleed
     * criteria come from the mod's own triggers via createCriterion, each with an instance whose
     * Optional argument is empty. The remaining criteria use vanilla's InventoryChangeTrigger.
     */
    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver, ExistingFileHelper existingFileHelper) {
        // The steel longsword is resolved once because it is the root's icon. The root below is
        // the only advancement with a background texture, which sets the tab's backdrop. It shows
        // neither toast nor chat message. Its tick trigger fires on a player's first tick, so
        // every player owns it at once and all branches hang from megasarms:root.
        Item steelLongswordItem = ModItems.getWeapon(WeaponMaterial.STEEL, WeaponType.LONGSWORD).get();
        // Root
        AdvancementHolder root = Advancement.Builder.advancement()
                .display(
                        steelLongswordItem,
                        Component.translatable("advancements.megasarms.root.title"),
                        Component.translatable("advancements.megasarms.root.description"),
                        ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/advancements/backgrounds/basalt_side_block.png"),
                        AdvancementType.TASK,
                        false,
                        false,
                        false
                )
                .addCriterion("auto_unlock", PlayerTrigger.TriggerInstance.tick())
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "root").toString());

        // TASK: Wooden Smithing Hammer
        AdvancementHolder woodenSmithingHammer = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModItems.WOODEN_SMITHING_HAMMER.get(),
                        Component.translatable("advancements.megasarms.wooden_smithing_hammer.title"),
                        Component.translatable("advancements.megasarms.wooden_smithing_hammer.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("has_wooden_smithing_hammer",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.WOODEN_SMITHING_HAMMER.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_wooden_smithing_hammer").toString());

        // TASK: Copper Smithing Hammer
        AdvancementHolder copperSmithingHammer = Advancement.Builder.advancement()
                .parent(woodenSmithingHammer)
                .display(
                        ModItems.COPPER_SMITHING_HAMMER.get(),
                        Component.translatable("advancements.megasarms.copper_smithing_hammer.title"),
                        Component.translatable("advancements.megasarms.copper_smithing_hammer.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("has_copper_smithing_hammer",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.COPPER_SMITHING_HAMMER.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "copper_smithing_hammer").toString());

        // TASK: Iron Smithing Hammer
        AdvancementHolder ironSmithingHammer = Advancement.Builder.advancement()
                .parent(copperSmithingHammer)
                .display(
                        ModItems.IRON_SMITHING_HAMMER.get(),
                        Component.translatable("advancements.megasarms.iron_smithing_hammer.title"),
                        Component.translatable("advancements.megasarms.iron_smithing_hammer.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("has_iron_smithing_hammer",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.IRON_SMITHING_HAMMER.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "iron_smithing_hammer").toString());

        // TASK: Steel Smithing Hammer
        AdvancementHolder steelSmithingHammer = Advancement.Builder.advancement()
                .parent(ironSmithingHammer)
                .display(
                        ModItems.STEEL_SMITHING_HAMMER.get(),
                        Component.translatable("advancements.megasarms.steel_smithing_hammer.title"),
                        Component.translatable("advancements.megasarms.steel_smithing_hammer.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("steel_smithing_hammer",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.STEEL_SMITHING_HAMMER.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "steel_smithing_hammer").toString());

        // TASK: Diamond Smithing Hammer
        AdvancementHolder diamondSmithingHammer = Advancement.Builder.advancement()
                .parent(steelSmithingHammer)
                .display(
                        ModItems.DIAMOND_SMITHING_HAMMER.get(),
                        Component.translatable("advancements.megasarms.diamond_smithing_hammer.title"),
                        Component.translatable("advancements.megasarms.diamond_smithing_hammer.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("diamond_smithing_hammer",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.DIAMOND_SMITHING_HAMMER.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "diamond_smithing_hammer").toString());

        // GOAL: Netherite Smithing Hammer
        Advancement.Builder.advancement()
                .parent(diamondSmithingHammer)
                .display(
                        ModItems.NETHERITE_SMITHING_HAMMER.get(),
                        Component.translatable("advancements.megasarms.netherite_smithing_hammer.title"),
                        Component.translatable("advancements.megasarms.netherite_smithing_hammer.description"),
                        null,
                        AdvancementType.GOAL,
                        true,
                        true,
                        false
                )
                .addCriterion("netherite_smithing_hammer",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.NETHERITE_SMITHING_HAMMER.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "netherite_smithing_hammer").toString());


        // TASK: Workbench
        AdvancementHolder workbenchBlock = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModBlocks.WORKBENCH_BLOCK.get(),
                        Component.translatable("advancements.megasarms.workbench_block.title"),
                        Component.translatable("advancements.megasarms.workbench_block.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("has_workbench_block",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModBlocks.WORKBENCH_BLOCK.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "b_workbench_block").toString());

        // TASK: Handle
        AdvancementHolder handle = Advancement.Builder.advancement()
                .parent(workbenchBlock)
                .display(
                        ModItems.HANDLE.get(),
                        Component.translatable("advancements.megasarms.handle.title"),
                        Component.translatable("advancements.megasarms.handle.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("has_handle",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.HANDLE.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_handle").toString());

        // TASK: Dyed weapon
        Advancement.Builder.advancement()
                .parent(handle)
                .display(
                        ModItems.getWeapon(WeaponMaterial.STEEL, WeaponType.KATANA).get(),
                        Component.translatable("advancements.megasarms.dyed_weapon.title"),
                        Component.translatable("advancements.megasarms.dyed_weapon.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("dyed_weapon",
                        ModCriteria.DYED_WEAPON.get()
                                .createCriterion(
                                        new DyedWeaponTrigger.TriggerInstance(Optional.empty())
                                )
                )
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "dyed_weapon").toString());
        // Forge
        AdvancementHolder forgeBlock = Advancement.Builder.advancement()
                .parent(workbenchBlock)
                .display(
                        ModBlocks.FORGE_BLOCK.get(),
                        Component.translatable("advancements.megasarms.forge_block.title"),
                        Component.translatable("advancements.megasarms.forge_block.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("has_forge_block",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModBlocks.FORGE_BLOCK.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "forge_block").toString());

        // TASK: Steel Ingot
        AdvancementHolder steelIngot = Advancement.Builder.advancement()
                .parent(forgeBlock)
                .display(
                        ModItems.STEEL_INGOT.get(),
                        Component.translatable("advancements.megasarms.steel_ingot.title"),
                        Component.translatable("advancements.megasarms.steel_ingot.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("has_steel_ingot",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.STEEL_INGOT.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "steel_ingot").toString());

        // TASK: Steel Tools
        Advancement.Builder.advancement()
                .parent(steelIngot)
                .display(
                        ModItems.STEEL_PICKAXE.get(),
                        Component.translatable("advancements.megasarms.steel_tools.title"),
                        Component.translatable("advancements.megasarms.steel_tools.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("has_steel_sword",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.STEEL_SWORD.get()))
                .addCriterion("has_steel_pickaxe",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.STEEL_PICKAXE.get()))
                .addCriterion("has_steel_axe",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.STEEL_AXE.get()))
                .addCriterion("has_steel_shovel",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.STEEL_SHOVEL.get()))
                .addCriterion("has_steel_hoe",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.STEEL_HOE.get()))
                .requirements(AdvancementRequirements.Strategy.OR)
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_steel_tools").toString());

        // GOAL: Nether Forge
        Advancement.Builder.advancement()
                .parent(steelIngot)
                .display(
                        ModBlocks.NETHER_FORGE_BLOCK.get(),
                        Component.translatable("advancements.megasarms.nether_forge_block.title"),
                        Component.translatable("advancements.megasarms.nether_forge_block.description"),
                        null,
                        AdvancementType.GOAL,
                        true,
                        true,
                        false
                )
                .addCriterion("has_nether_forge_block",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModBlocks.NETHER_FORGE_BLOCK.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "b_nether_forge_block").toString());

        // The steel armor advancement also hangs from the steel ingot, but it works unlike the
        // steel tools block above. That block used OR over five criteria, so any single tool
        // counts. Here there is one criterion, whose hasItems call lists four items.
        // InventoryChangeTrigger matches only when the inventory holds all four pieces at the same
        // moment. A player who drops the helmet before picking up the boots does not qualify until
        // all four are back together. With a single criterion, the default AND strategy changes
        // nothing.
        Advancement.Builder.advancement()
                .parent(steelIngot)
                .display(
                        ModItems.STEEL_CHESTPLATE.get(),
                        Component.translatable("advancements.megasarms.steel_armor.title"),
                        Component.translatable("advancements.megasarms.steel_armor.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("has_full_armor",
                        InventoryChangeTrigger.TriggerInstance.hasItems(
                                ModItems.STEEL_HELMET.get(),
                                ModItems.STEEL_CHESTPLATE.get(),
                                ModItems.STEEL_LEGGINGS.get(),
                                ModItems.STEEL_BOOTS.get()
                        )
                )
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "c_steel_armor").toString());

        // TASK: Wooden Cudgel
        AdvancementHolder woodenCudgel = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModItems.WOODEN_CUDGEL.get(),
                        Component.translatable("advancements.megasarms.wooden_cudgel.title"),
                        Component.translatable("advancements.megasarms.wooden_cudgel.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("has_wooden_cudgel",
                        InventoryChangeTrigger.TriggerInstance.hasItems(ModItems.WOODEN_CUDGEL.get()))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "c_wooden_cudgel").toString());

        // TASK: Wooden Weapon
        Advancement.Builder woodenWeaponAdvancement = Advancement.Builder.advancement()
                .parent(woodenCudgel)
                .display(
                        ModItems.getWeapon(WeaponMaterial.WOOD, WeaponType.LONGSWORD).get(),
                        Component.translatable("advancements.megasarms.wooden_weapon.title"),
                        Component.translatable("advancements.megasarms.wooden_weapon.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Adds one criterion per WeaponType, each met by holding the wooden weapon of that type.
        // requirements(OR) above only records a strategy. The requirement list is made from the
        // criteria names when save() builds the advancement, so every criterion added in this loop
        // lands in one OR group. Holding any single wooden weapon unlocks the advancement.
        for (WeaponType weaponType : WeaponType.values()) {
            // The result of getWeapon is unwrapped at once with get(), so this loop relies on
            // every WeaponType having a wooden item.
            Item currentWeapon = ModItems.getWeapon(WeaponMaterial.WOOD, weaponType).get();

            // A criterion key is "has_" plus the type's getName(). A type whose getName() returned
            // "katana" would give "has_katana". The builder collects criteria into a map that is
            // built with buildOrThrow on save(). Two types sharing a getName() value would
            // therefore make generation fail with a duplicate-key error.
            woodenWeaponAdvancement.addCriterion("has_" + weaponType.getName(),
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentWeapon));
        }
        // Saved as megasarms:wooden_weapon. The holder is kept because the copper tier, the parry
        // advancement and the bleed advancement all use it as parent.
        AdvancementHolder woodenWeapon = woodenWeaponAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "wooden_weapon").toString());

        // TASK: Copper Weapon
        Advancement.Builder copperWeaponAdvancement = Advancement.Builder.advancement()
                .parent(woodenWeapon)
                .display(
                        ModItems.getWeapon(WeaponMaterial.COPPER, WeaponType.XIPHOS).get(),
                        Component.translatable("advancements.megasarms.copper_weapon.title"),
                        Component.translatable("advancements.megasarms.copper_weapon.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // The copper tier repeats the per-type pattern. With N weapon types, the builder gets N
        // criteria in one OR group, and any copper weapon completes it. The copper xiphos icon is
        // only for display and plays no part in which criterion fires.
        for (WeaponType weaponType : WeaponType.values()) {
            // Asks for the COPPER variant of the current type, so every type must exist in copper
            // for the get() call to yield an item.
            Item currentWeapon = ModItems.getWeapon(WeaponMaterial.COPPER, weaponType).get();

            // Keys leave out the material, so this builder reuses the same "has_" + getName()
            // names as the wooden one. That does not clash, because each builder owns its own
            // criteria map.
            copperWeaponAdvancement.addCriterion("has_" + weaponType.getName(),
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentWeapon));
        }
        // Saved as megasarms:a_copper_weapon. Its holder becomes the iron tier's parent,
        // continuing the chain wood, copper, iron, steel, netherite.
        AdvancementHolder copperWeapon = copperWeaponAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_copper_weapon").toString());

        // TASK: Iron Weapon
        Advancement.Builder ironWeaponAdvancement = Advancement.Builder.advancement()
                .parent(copperWeapon)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.ARMING_SWORD).get(),
                        Component.translatable("advancements.megasarms.iron_weapon.title"),
                        Component.translatable("advancements.megasarms.iron_weapon.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Iron tier. Any one iron weapon of any type grants it through the OR strategy recorded
        // before the loop. The order in which keys are added does not affect when it unlocks.
        for (WeaponType weaponType : WeaponType.values()) {
            // Fetches the iron item of the current type. The display icon, the iron arming sword,
            // is among the items this loop checks, so holding the icon item itself completes the
            // advancement.
            Item currentWeapon = ModItems.getWeapon(WeaponMaterial.IRON, weaponType).get();

            // Each pass adds exactly one single-item criterion. Holding several iron weapons at
            // once just completes several criteria, and one is already enough.
            ironWeaponAdvancement.addCriterion("has_" + weaponType.getName(),
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentWeapon));
        }
        // Stored under megasarms:iron_weapon. The steel tier below passes this holder to parent(),
        // which is why this save must come before that builder.
        AdvancementHolder ironWeapon = ironWeaponAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "iron_weapon").toString());

        // TASK: Steel Weapon
        Advancement.Builder steelWeaponAdvancement = Advancement.Builder.advancement()
                .parent(ironWeapon)
                .display(
                        ModItems.getWeapon(WeaponMaterial.STEEL, WeaponType.LONGSWORD).get(),
                        Component.translatable("advancements.megasarms.steel_weapon.title"),
                        Component.translatable("advancements.megasarms.steel_weapon.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Steel tier, built the same way as the lower tiers. A player holding, for example, a
        // steel katana meets that type's criterion, and with OR that completes the whole
        // advancement.
        for (WeaponType weaponType : WeaponType.values()) {
            // The steel longsword reached in one pass is both the root's icon and this tier's
            // icon, so the displayed item is itself one of the qualifying items.
            Item currentWeapon = ModItems.getWeapon(WeaponMaterial.STEEL, weaponType).get();

            // The criterion names here are the same as in every other tier. Only the item checked
            // inside each InventoryChangeTrigger differs.
            steelWeaponAdvancement.addCriterion("has_" + weaponType.getName(),
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentWeapon));
        }
        // Saved as megasarms:steel_weapon. Its holder is the parent of the netherite challenge, so
        // the steel tier must be reached before that challenge can appear.
        AdvancementHolder steelWeapon = steelWeaponAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "steel_weapon").toString());

        // CHALLENGE: Netherite Weapon
        Advancement.Builder netheriteWeaponAdvancement = Advancement.Builder.advancement()
                .parent(steelWeapon)
                .display(
                        ModItems.getWeapon(WeaponMaterial.NETHERITE, WeaponType.ZWEIHANDER).get(),
                        Component.translatable("advancements.megasarms.netherite_weapon.title"),
                        Component.translatable("advancements.megasarms.netherite_weapon.description"),
                        null,
                        AdvancementType.CHALLENGE,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Netherite challenge. It has the same OR setup as the tiers below it, so holding one
        // netherite weapon of any type unlocks it. The CHALLENGE frame type only changes how it is
        // displayed and announced, not which criteria count.
        for (WeaponType weaponType : WeaponType.values()) {
            // Requests the NETHERITE item for each type. The loop for the all-netherite challenge
            // below repeats exactly this lookup for its own builder.
            Item currentWeapon = ModItems.getWeapon(WeaponMaterial.NETHERITE, weaponType).get();

            // These keys are "has_" + getName(), while the next advancement uses "has_netherite_".
            // The two sets never collide, because criteria belong to their own builder.
            netheriteWeaponAdvancement.addCriterion("has_" + weaponType.getName(),
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentWeapon));
        }
        // Saved as megasarms:netherite_weapon and kept as the parent of the all-netherite
        // challenge that follows.
        AdvancementHolder netheriteWeapon = netheriteWeaponAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "netherite_weapon").toString());

        // CHALLENGE: All Netherite Weapons
        Advancement.Builder allNetheriteWeaponsAdvancement = Advancement.Builder.advancement()
                .parent(netheriteWeapon)
                .display(
                        Blocks.NETHERITE_BLOCK,
                        Component.translatable("advancements.megasarms.all_netherite_weapons.title"),
                        Component.translatable("advancements.megasarms.all_netherite_weapons.description"),
                        null,
                        AdvancementType.CHALLENGE,
                        true,
                        true,
                        false
                );
        // Unlike every tier loop above, this builder never calls requirements(OR), so the default
        // AND strategy applies. Each WeaponType becomes its own requirement, and the player must
        // have held every netherite weapon; with N types there are N requirements. Completed
        // criteria stay recorded, so the weapons can be collected one at a time rather than
        // carried together.
        for (WeaponType weaponType : WeaponType.values()) {
            // Rebuilds the netherite item list for this builder. Each builder gets its own
            // criterion instances, even though the items match those of the previous loop.
            Item currentWeapon = ModItems.getWeapon(WeaponMaterial.NETHERITE, weaponType).get();

            // Keys are "has_netherite_" plus the type name. Under AND, every key must be
            // completed, so each type added to WeaponType adds one more netherite weapon the
            // player must obtain.
            allNetheriteWeaponsAdvancement.addCriterion("has_netherite_" + weaponType.getName(),
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentWeapon));
        }
        // Saved as megasarms:all_netherite_weapons. Nothing hangs below it, so the returned holder
        // is not kept.
        allNetheriteWeaponsAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "all_netherite_weapons").toString());

        // TASK: Parrying
        AdvancementHolder parryAnyAttack = Advancement.Builder.advancement()
                .parent(woodenWeapon)
                .display(
                        ModItems.getWeapon(WeaponMaterial.STEEL, WeaponType.PARRYING_DAGGER).get(),
                        Component.translatable("advancements.megasarms.parry_any.title"),
                        Component.translatable("advancements.megasarms.parry_any.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("parry",
                        ModCriteria.PARRY.get().createCriterion(
                                new ParryTrigger.TriggerInstance(Optional.empty(), false)
                        ))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "b_parry_any").toString());
        // Parry-projectile challenge, a child of megasarms:b_parry_any, which itself hangs from
        // the wooden weapon tier. It uses the same ParryTrigger as its parent. The two instances
        // differ only in the boolean: false for the parent and true here. Which parries satisfy
        // each is left to ParryTrigger. The bleed advancement after it also hangs from the wooden
        // weapon tier and uses the BLEED_3 trigger with an empty Optional.
        Advancement.Builder.advancement()
                .parent(parryAnyAttack)
                .display(
                        Items.ARROW,
                        Component.translatable("advancements.megasarms.parry_projectile.title"),
                        Component.translatable("advancements.megasarms.parry_projectile.description"),
                        null,
                        AdvancementType.CHALLENGE,
                        true,
                        true,
                        false
                )
                .addCriterion("parry_projectile",
                        ModCriteria.PARRY.get().createCriterion(
                                new ParryTrigger.TriggerInstance(Optional.empty(), true)
                        ))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "parry_projectile").toString());

        // Bleeding
        Advancement.Builder.advancement()
                .parent(woodenWeapon)
                .display(
                        ModItems.getWeapon(WeaponMaterial.GOLD, WeaponType.KRIEGSMESSER).get(),
                        Component.translatable("advancements.megasarms.bleed_3.title"),
                        Component.translatable("advancements.megasarms.bleed_3.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .addCriterion("bleed_3",
                        ModCriteria.BLEED_3.get().createCriterion(
                                new BleedTrigger.TriggerInstance(Optional.empty())
                        ))
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_bleed_3").toString());



        // TASK: Any Dagger
        Advancement.Builder anyDaggerAdvancement = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.DAGGER).get(),
                        Component.translatable("advancements.megasarms.any_dagger.title"),
                        Component.translatable("advancements.megasarms.any_dagger.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // This loop runs over materials instead of types: one criterion per WeaponMaterial, each
        // checking that material's dagger. Together with OR, a dagger of any material unlocks the
        // advancement.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Fixes the type to DAGGER and varies the material. This is the reverse of the tier
            // loops, which fix the material and vary the type.
            Item currentDagger = ModItems.getWeapon(material, WeaponType.DAGGER).get();

            // The key comes from the lowercased enum constant name: IRON gives "has_iron_dagger"
            // and WOOD gives "has_wood_dagger". name() returns the declared constant name, so
            // renaming a constant renames its criterion.
            anyDaggerAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_dagger",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentDagger));
        }
        // Saved as megasarms:d_any_dagger. Its holder parents three advancements: rondel dagger,
        // tanto and parrying dagger.
        AdvancementHolder anyDagger = anyDaggerAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "d_any_dagger").toString());

        // TASK: Any Rondel Dagger
        Advancement.Builder anyRondelDaggerAdvancement = Advancement.Builder.advancement()
                .parent(anyDagger)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.RONDEL_DAGGER).get(),
                        Component.translatable("advancements.megasarms.any_rondel_dagger.title"),
                        Component.translatable("advancements.megasarms.any_rondel_dagger.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Rondel dagger advancement under the dagger one. It uses the same material loop, so any
        // rondel dagger counts.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Looks up the rondel dagger for this material. Each material must have one for get()
            // to yield an item.
            Item currentRondelDagger = ModItems.getWeapon(material, WeaponType.RONDEL_DAGGER).get();

            // GOLD, for example, yields the key "has_gold_rondel_dagger". Keys stay unique as long
            // as material constant names differ.
            anyRondelDaggerAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_rondel_dagger",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentRondelDagger));
        }
        // Saved as megasarms:a_any_rondel_dagger. It is a leaf, so the holder from save() is
        // discarded.
        anyRondelDaggerAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_any_rondel_dagger").toString());

        // TASK: Any Tanto
        Advancement.Builder anyTantoAdvancement = Advancement.Builder.advancement()
                .parent(anyDagger)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.TANTO).get(),
                        Component.translatable("advancements.megasarms.any_tanto.title"),
                        Component.translatable("advancements.megasarms.any_tanto.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Tanto, the second child of the dagger advancement. Holding a tanto of any material
        // completes its single OR group.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // One tanto per material is requested, including WOOD and NETHERITE if those constants
            // exist in the enum, since the loop skips none.
            Item currentTanto = ModItems.getWeapon(material, WeaponType.TANTO).get();

            // Makes keys such as "has_steel_tanto". Criterion names appear in the saved
            // advancement, so renaming a material changes them.
            anyTantoAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_tanto",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentTanto));
        }
        // Saved as megasarms:b_any_tanto, a sibling of the rondel dagger entry under the same
        // parent.
        anyTantoAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "b_any_tanto").toString());

        // TASK: Any Parrying Dagger
        Advancement.Builder anyParryingDaggerAdvancement = Advancement.Builder.advancement()
                .parent(anyDagger)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.PARRYING_DAGGER).get(),
                        Component.translatable("advancements.megasarms.any_parrying_dagger.title"),
                        Component.translatable("advancements.megasarms.any_parrying_dagger.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Parrying dagger, the third child of the dagger advancement. Acquiring a parrying dagger
        // of any material unlocks it. That is separate from the parry advancement, which fires on
        // an actual parry through ParryTrigger.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Fetches the parrying dagger of the current material. The steel one is also the icon
            // of the parry advancement in the weapon-tier branch.
            Item currentParryingDagger = ModItems.getWeapon(material, WeaponType.PARRYING_DAGGER).get();

            // Produces keys such as "has_copper_parrying_dagger", one per material.
            anyParryingDaggerAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_parrying_dagger",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentParryingDagger));
        }
        // Saved as megasarms:c_any_parrying_dagger. The loop fully fills this leaf before save()
        // builds it, so no criteria can be added afterwards.
        anyParryingDaggerAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "c_any_parrying_dagger").toString());

        // TASK: Any Xiphos
        Advancement.Builder anyXiphosAdvancement = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.XIPHOS).get(),
                        Component.translatable("advancements.megasarms.any_xiphos.title"),
                        Component.translatable("advancements.megasarms.any_xiphos.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Xiphos advancement, hanging directly from root. The material loop gives it one criterion
        // per material, and OR means any xiphos suffices.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Resolves the xiphos item for this material before wrapping it in a trigger.
            Item currentXiphos = ModItems.getWeapon(material, WeaponType.XIPHOS).get();

            // Lowercases the constant name into the key, so NETHERITE becomes
            // "has_netherite_xiphos".
            anyXiphosAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_xiphos",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentXiphos));
        }
        // Saved as megasarms:e_any_xiphos. Its holder is kept for the rapier and arming-sword
        // children.
        AdvancementHolder anyXiphos = anyXiphosAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "e_any_xiphos").toString());

        // TASK: Any Rapier
        Advancement.Builder anyRapierAdvancement = Advancement.Builder.advancement()
                .parent(anyXiphos)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.RAPIER).get(),
                        Component.translatable("advancements.megasarms.any_rapier.title"),
                        Component.translatable("advancements.megasarms.any_rapier.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Rapier, the first child of the xiphos advancement. Any material's rapier unlocks it.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Obtains this material's rapier. A missing pairing would surface here, at the get()
            // call.
            Item currentRapier = ModItems.getWeapon(material, WeaponType.RAPIER).get();

            // Builds keys like "has_iron_rapier", so no two materials share a key as long as their
            // enum names differ.
            anyRapierAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_rapier",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentRapier));
        }
        // Saved as megasarms:a_any_rapier; the holder is not needed further.
        anyRapierAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_any_rapier").toString());

        // TASK: Any Arming Sword
        Advancement.Builder anyArmingSwordAdvancement = Advancement.Builder.advancement()
                .parent(anyXiphos)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.ARMING_SWORD).get(),
                        Component.translatable("advancements.megasarms.any_arming_sword.title"),
                        Component.translatable("advancements.megasarms.any_arming_sword.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Arming sword, the second child of the xiphos advancement, filled the same way. Holding
        // any arming sword completes it.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Gets the arming sword made from this material.
            Item currentArmingSword = ModItems.getWeapon(material, WeaponType.ARMING_SWORD).get();

            // One key per material, for example "has_gold_arming_sword". Under OR, only one of
            // them has to be met.
            anyArmingSwordAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_arming_sword",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentArmingSword));
        }
        // Saved as megasarms:b_any_arming_sword, completing the xiphos branch.
        anyArmingSwordAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "b_any_arming_sword").toString());

        // TASK: Any Longsword
        Advancement.Builder anyLongswordAdvancement = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.LONGSWORD).get(),
                        Component.translatable("advancements.megasarms.any_longsword.title"),
                        Component.translatable("advancements.megasarms.any_longsword.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Longsword advancement under root. Holding any longsword unlocks it, one criterion per
        // material.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Includes the steel longsword, which is also the root's icon, so that item completes
            // this advancement as well.
            Item currentLongsword = ModItems.getWeapon(material, WeaponType.LONGSWORD).get();

            // Keys follow the same pattern, for example "has_wood_longsword".
            anyLongswordAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_longsword",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentLongsword));
        }
        // Saved as megasarms:f_any_longsword. The holder is kept as the zweihander's parent.
        AdvancementHolder anyLongsword = anyLongswordAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "f_any_longsword").toString());

        // TASK: Any Zweihander
        Advancement.Builder anyZweihanderAdvancement = Advancement.Builder.advancement()
                .parent(anyLongsword)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.ZWEIHANDER).get(),
                        Component.translatable("advancements.megasarms.any_zweihander.title"),
                        Component.translatable("advancements.megasarms.any_zweihander.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Zweihander, the only child of the longsword advancement. It unlocks on holding a
        // zweihander of any material.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Fetches the zweihander of the current material. The netherite one is also the icon
            // of the netherite tier challenge.
            Item currentZweihander = ModItems.getWeapon(material, WeaponType.ZWEIHANDER).get();

            // Gives keys such as "has_copper_zweihander".
            anyZweihanderAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_zweihander",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentZweihander));
        }
        // Saved as megasarms:any_zweihander, a path without the letter prefix most others carry.
        // The id is exactly this string.
        anyZweihanderAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "any_zweihander").toString());

        // TASK: Any Wakizashi
        Advancement.Builder anyWakizashiAdvancement = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.WAKIZASHI).get(),
                        Component.translatable("advancements.megasarms.any_wakizashi.title"),
                        Component.translatable("advancements.megasarms.any_wakizashi.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Wakizashi advancement under root, with one OR group over all materials' wakizashis.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Fetches this material's wakizashi.
            Item currentWakizashi = ModItems.getWeapon(material, WeaponType.WAKIZASHI).get();

            // Produces "has_iron_wakizashi" for IRON, and likewise for each other constant.
            anyWakizashiAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_wakizashi",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentWakizashi));
        }
        // Saved as megasarms:g_any_wakizashi. Its holder parents both the katana and the nodachi
        // advancements.
        AdvancementHolder anyWakizashi = anyWakizashiAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "g_any_wakizashi").toString());

        // TASK: Any Katana
        Advancement.Builder anyKatanaAdvancement = Advancement.Builder.advancement()
                .parent(anyWakizashi)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.KATANA).get(),
                        Component.translatable("advancements.megasarms.any_katana.title"),
                        Component.translatable("advancements.megasarms.any_katana.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Katana, the first child of the wakizashi advancement. Any katana counts. Only the steel
        // katana is also the icon of the dyed-weapon advancement, but that one is met by the dye
        // trigger, not by holding it.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Looks up the katana for the current material.
            Item currentKatana = ModItems.getWeapon(material, WeaponType.KATANA).get();

            // Each key names its material, for example "has_steel_katana".
            anyKatanaAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_katana",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentKatana));
        }
        // Saved as megasarms:a_any_katana, a leaf.
        anyKatanaAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_any_katana").toString());

        // TASK: Any Nodachi
        Advancement.Builder anyNodachiAdvancement = Advancement.Builder.advancement()
                .parent(anyWakizashi)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.NODACHI).get(),
                        Component.translatable("advancements.megasarms.any_nodachi.title"),
                        Component.translatable("advancements.megasarms.any_nodachi.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Nodachi, the second child of the wakizashi advancement, built with the same material
        // loop and OR strategy.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Retrieves this material's nodachi.
            Item currentNodachi = ModItems.getWeapon(material, WeaponType.NODACHI).get();

            // Keys such as "has_gold_nodachi". One per material, and any one completes the
            // advancement.
            anyNodachiAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_nodachi",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentNodachi));
        }
        // Saved as megasarms:b_any_nodachi, finishing the wakizashi branch.
        anyNodachiAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "b_any_nodachi").toString());

        // TASK: Any Morningstar
        Advancement.Builder anyMorningstarAdvancement = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.MORNINGSTAR).get(),
                        Component.translatable("advancements.megasarms.any_morningstar.title"),
                        Component.translatable("advancements.megasarms.any_morningstar.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Morningstar advancement under root. It heads the three-child blunt-weapon branch, and
        // any morningstar unlocks it.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Gets the morningstar of the current material.
            Item currentMorningstar = ModItems.getWeapon(material, WeaponType.MORNINGSTAR).get();

            // Builds "has_<material>_morningstar" keys, for example "has_wood_morningstar".
            anyMorningstarAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_morningstar",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentMorningstar));
        }
        // Saved as megasarms:a_any_morningstar. The id differs from its child a_any_flanged_mace,
        // so the shared prefix causes no clash. The holder is kept for the three children.
        AdvancementHolder anyMorningstar = anyMorningstarAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_any_morningstar").toString());

        // TASK: Any Flanged Mace
        Advancement.Builder anyFlangedMaceAdvancement = Advancement.Builder.advancement()
                .parent(anyMorningstar)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.FLANGED_MACE).get(),
                        Component.translatable("advancements.megasarms.any_flanged_mace.title"),
                        Component.translatable("advancements.megasarms.any_flanged_mace.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Flanged mace, the first child of the morningstar advancement. Any flanged mace satisfies
        // its single OR group.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Retrieves the flanged mace made of this material.
            Item currentFlangedMace = ModItems.getWeapon(material, WeaponType.FLANGED_MACE).get();

            // Gives keys such as "has_iron_flanged_mace".
            anyFlangedMaceAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_flanged_mace",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentFlangedMace));
        }

        // Saved as megasarms:a_any_flanged_mace once the loop above has added every material's
        // criterion.
        anyFlangedMaceAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_any_flanged_mace").toString());

        // TASK: Any BeardedAxe
        Advancement.Builder anyBeardedAxeAdvancement = Advancement.Builder.advancement()
                .parent(anyMorningstar)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.BEARDED_AXE).get(),
                        Component.translatable("advancements.megasarms.any_bearded_axe.title"),
                        Component.translatable("advancements.megasarms.any_bearded_axe.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Bearded axe, the second child of the morningstar advancement, filled over all materials.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Fetches the bearded axe for this material.
            Item currentBeardedAxe = ModItems.getWeapon(material, WeaponType.BEARDED_AXE).get();

            // One key per material, for example "has_netherite_bearded_axe". Holding any one is
            // enough.
            anyBeardedAxeAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_bearded_axe",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentBeardedAxe));
        }
        // Saved as megasarms:b_any_bearded_axe, a leaf.
        anyBeardedAxeAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "b_any_bearded_axe").toString());

        // TASK: Any War Hammer
        Advancement.Builder anyWarHammerAdvancement = Advancement.Builder.advancement()
                .parent(anyMorningstar)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.WAR_HAMMER).get(),
                        Component.translatable("advancements.megasarms.any_war_hammer.title"),
                        Component.translatable("advancements.megasarms.any_war_hammer.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // War hammer, the third child of the morningstar advancement. Its OR group covers every
        // material's war hammer.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Retrieves the war hammer of the current material.
            Item currentWarHammer = ModItems.getWeapon(material, WeaponType.WAR_HAMMER).get();

            // Produces keys such as "has_copper_war_hammer".
            anyWarHammerAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_war_hammer",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentWarHammer));
        }
        // Saved as megasarms:c_any_war_hammer, ending the morningstar branch.
        anyWarHammerAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "c_any_war_hammer").toString());

        // TASK: Any Spear
        Advancement.Builder anySpearAdvancement = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.SPEAR).get(),
                        Component.translatable("advancements.megasarms.any_spear.title"),
                        Component.translatable("advancements.megasarms.any_spear.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Spear advancement under root, with one criterion per material. Any spear unlocks it.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Fetches this material's spear.
            Item currentSpear = ModItems.getWeapon(material, WeaponType.SPEAR).get();

            // For STEEL, the key is "has_steel_spear".
            anySpearAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_spear",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentSpear));
        }
        // Saved as megasarms:i_any_spear. Its holder parents the guisarme and pike advancements.
        AdvancementHolder anySpear = anySpearAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "i_any_spear").toString());

        // TASK: Any Guisarme
        Advancement.Builder anyGuisarmeAdvancement = Advancement.Builder.advancement()
                .parent(anySpear)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.GUISARME).get(),
                        Component.translatable("advancements.megasarms.any_guisarme.title"),
                        Component.translatable("advancements.megasarms.any_guisarme.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Guisarme, the first child of the spear advancement. Holding any material's guisarme
        // completes it.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Looks up the guisarme of the current material.
            Item currentGuisarme = ModItems.getWeapon(material, WeaponType.GUISARME).get();

            // Keys such as "has_iron_guisarme", unique per material.
            anyGuisarmeAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_guisarme",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentGuisarme));
        }
        // Saved as megasarms:a_any_guisarme, a leaf under the spear advancement.
        anyGuisarmeAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_any_guisarme").toString());

        // TASK: Any Pike
        Advancement.Builder anyPikeAdvancement = Advancement.Builder.advancement()
                .parent(anySpear)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.PIKE).get(),
                        Component.translatable("advancements.megasarms.any_pike.title"),
                        Component.translatable("advancements.megasarms.any_pike.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Pike, the second child of the spear advancement. It uses the same material loop and OR
        // group.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Gets this material's pike.
            Item currentPike = ModItems.getWeapon(material, WeaponType.PIKE).get();

            // Produces "has_<material>_pike", for example "has_gold_pike".
            anyPikeAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_pike",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentPike));
        }
        // Saved as megasarms:b_any_pike, completing the spear branch.
        anyPikeAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "b_any_pike").toString());

        // TASK: Any Yari
        Advancement.Builder anyYariAdvancement = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.YARI).get(),
                        Component.translatable("advancements.megasarms.any_yari.title"),
                        Component.translatable("advancements.megasarms.any_yari.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Yari advancement under root. Any yari, whatever its material, unlocks it.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Fetches the yari of the current material.
            Item currentYari = ModItems.getWeapon(material, WeaponType.YARI).get();

            // Keys such as "has_wood_yari".
            anyYariAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_yari",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentYari));
        }
        // Saved as megasarms:j_any_yari. The holder is kept only for the naginata child.
        AdvancementHolder anyYari = anyYariAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "j_any_yari").toString());

        // TASK: Naginata
        Advancement.Builder anyNaginataAdvancement = Advancement.Builder.advancement()
                .parent(anyYari)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.NAGINATA).get(),
                        Component.translatable("advancements.megasarms.any_naginata.title"),
                        Component.translatable("advancements.megasarms.any_naginata.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Naginata, the only child of the yari advancement, built with the same material loop.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Retrieves this material's naginata.
            Item currentNaginata = ModItems.getWeapon(material, WeaponType.NAGINATA).get();

            // One key per material, for example "has_steel_naginata".
            anyNaginataAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_naginata",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentNaginata));
        }
        // Saved as megasarms:any_naginata. Like the zweihander, its path has no letter prefix.
        anyNaginataAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "any_naginata").toString());

        // TASK: Any Dane Axe
        Advancement.Builder anyDaneAxeAdvancement = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.DANE_AXE).get(),
                        Component.translatable("advancements.megasarms.any_dane_axe.title"),
                        Component.translatable("advancements.megasarms.any_dane_axe.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Dane axe advancement under root. Any dane axe completes its single OR group.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Looks up the dane axe for this material.
            Item currentDaneAxe = ModItems.getWeapon(material, WeaponType.DANE_AXE).get();

            // Builds keys such as "has_iron_dane_axe".
            anyDaneAxeAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_dane_axe",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentDaneAxe));
        }
        // Saved as megasarms:k_any_dane_axe. Its holder parents the halberd and Lucerne hammer
        // advancements.
        AdvancementHolder anyDaneAxe = anyDaneAxeAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "k_any_dane_axe").toString());

        // TASK: Halberd
        Advancement.Builder anyHalberdAdvancement = Advancement.Builder.advancement()
                .parent(anyDaneAxe)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.HALBERD).get(),
                        Component.translatable("advancements.megasarms.any_halberd.title"),
                        Component.translatable("advancements.megasarms.any_halberd.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Halberd, the first child of the dane axe advancement. Holding any halberd unlocks it.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Fetches this material's halberd.
            Item currentHalberd = ModItems.getWeapon(material, WeaponType.HALBERD).get();

            // Keys such as "has_copper_halberd", one per material.
            anyHalberdAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_halberd",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentHalberd));
        }
        // Saved as megasarms:a_any_halberd, a leaf.
        anyHalberdAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_any_halberd").toString());

        // TASK: Lucerne Hammer
        Advancement.Builder anyLucerneHammerAdvancement = Advancement.Builder.advancement()
                .parent(anyDaneAxe)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.LUCERNE_HAMMER).get(),
                        Component.translatable("advancements.megasarms.any_lucerne_hammer.title"),
                        Component.translatable("advancements.megasarms.any_lucerne_hammer.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Lucerne hammer, the second child of the dane axe advancement. Any material's Lucerne
        // hammer counts.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Retrieves the Lucerne hammer of the current material.
            Item currentLucerneHammer = ModItems.getWeapon(material, WeaponType.LUCERNE_HAMMER).get();

            // Produces keys such as "has_gold_lucerne_hammer".
            anyLucerneHammerAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_lucerne_hammer",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentLucerneHammer));
        }
        // Saved as megasarms:b_lucerne_hammer. That path lacks the "any_" part its translation
        // keys use, and the id is exactly this string.
        anyLucerneHammerAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "b_lucerne_hammer").toString());

        // TASK: Any Falchion
        Advancement.Builder anyFalchionAdvancement = Advancement.Builder.advancement()
                .parent(root)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.FALCHION).get(),
                        Component.translatable("advancements.megasarms.any_falchion.title"),
                        Component.translatable("advancements.megasarms.any_falchion.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Falchion advancement, the last branch under root. Any falchion unlocks it.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Gets this material's falchion.
            Item currentFalchion = ModItems.getWeapon(material, WeaponType.FALCHION).get();

            // Keys such as "has_netherite_falchion".
            anyFalchionAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_falchion",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentFalchion));
        }
        // Saved as megasarms:c_any_falchion. Its holder parents the kriegsmesser and sabre
        // advancements.
        AdvancementHolder anyFalchion = anyFalchionAdvancement.save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "c_any_falchion").toString());

        // TASK: Kriegsmesser
        Advancement.Builder anyKriegsmesserAdvancement = Advancement.Builder.advancement()
                .parent(anyFalchion)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.KRIEGSMESSER).get(),
                        Component.translatable("advancements.megasarms.any_kriegsmesser.title"),
                        Component.translatable("advancements.megasarms.any_kriegsmesser.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Kriegsmesser, the first child of the falchion advancement. It is met by holding any
        // kriegsmesser, unlike the bleed advancement, whose gold kriegsmesser icon is only
        // decoration for the BLEED_3 trigger.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Fetches the kriegsmesser for the current material.
            Item currentKriegsmesser = ModItems.getWeapon(material, WeaponType.KRIEGSMESSER).get();

            // Gives keys such as "has_iron_kriegsmesser".
            anyKriegsmesserAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_kriegsmesser",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentKriegsmesser));
        }
        // Saved as megasarms:a_any_kriegsmesser, a leaf.
        anyKriegsmesserAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "a_any_kriegsmesser").toString());

        // TASK: Sabre
        Advancement.Builder anySabreAdvancement = Advancement.Builder.advancement()
                .parent(anyFalchion)
                .display(
                        ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.SABRE).get(),
                        Component.translatable("advancements.megasarms.any_sabre.title"),
                        Component.translatable("advancements.megasarms.any_sabre.description"),
                        null,
                        AdvancementType.TASK,
                        true,
                        true,
                        false
                )
                .requirements(AdvancementRequirements.Strategy.OR);
        // Sabre, the second child of the falchion advancement and the last advancement generated.
        // It unlocks on any material's sabre.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Retrieves this material's sabre.
            Item currentSabre = ModItems.getWeapon(material, WeaponType.SABRE).get();

            // Produces keys such as "has_steel_sabre", one per material, any one of which is
            // enough.
            anySabreAdvancement.addCriterion("has_" + material.name().toLowerCase() + "_sabre",
                    InventoryChangeTrigger.TriggerInstance.hasItems(currentSabre));
        }
        // Saved as megasarms:b_any_sabre. This is the saver's final call in generate.
        anySabreAdvancement
                .save(saver, ResourceLocation.fromNamespaceAndPath("megasarms", "b_any_sabre").toString());
    }
}

/*
 * Generates item tag entries so the mod's items accept vanilla enchantments. addTags walks every
 * entry registered through ModItems.ITEMS. It adds each item to the enchantable tags that match
 * its class: swords, axes, digging tools including smithing hammers, and armor by slot. Items of
 * any other class get no tags.
 */
package net.jalrerel.megasarms.datagen;

import java.util.concurrent.CompletableFuture;

import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.SmithingHammerItem;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

public class ModItemTagsProvider extends ItemTagsProvider {
    public ModItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagLookup<Block>> blockTags, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, blockTags, "megasarms", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Enchantments
        var swordEnchantable = tag(ItemTags.SWORD_ENCHANTABLE);
        // Each tag call returns an appender for a vanilla tag, and entries added through it are
        // merged into that tag.
        var sharpEnchantable = tag(ItemTags.SHARP_WEAPON_ENCHANTABLE);
        var weaponEnchantable = tag(ItemTags.WEAPON_ENCHANTABLE);

        var miningEnchantable = tag(ItemTags.MINING_ENCHANTABLE);
        var miningLootEnchantable = tag(ItemTags.MINING_LOOT_ENCHANTABLE);
        var durabilityEnchantable = tag(ItemTags.DURABILITY_ENCHANTABLE);

        var armorEnchantable = tag(ItemTags.ARMOR_ENCHANTABLE);
        var headArmorEnchantable = tag(ItemTags.HEAD_ARMOR_ENCHANTABLE);
        var chestArmorEnchantable = tag(ItemTags.CHEST_ARMOR_ENCHANTABLE);
        var legArmorEnchantable = tag(ItemTags.LEG_ARMOR_ENCHANTABLE);
        var footArmorEnchantable = tag(ItemTags.FOOT_ARMOR_ENCHANTABLE);

        // The checks run in if/else order, so an item matching more than one class gets only the
        // first matching branch's tags.
        for (var entry : ModItems.ITEMS.getEntries()) {
            Item item = entry.get();

            // Swords get the sword, sharp-weapon, general weapon and durability tags, but no
            // mining tags.
            if (item instanceof SwordItem) {
                swordEnchantable.add(item);
                sharpEnchantable.add(item);
                weaponEnchantable.add(item);
                durabilityEnchantable.add(item);
            }

            else if (item instanceof AxeItem){
                // Axes count as both weapons and tools: they get sharp and weapon tags plus the
                // mining tags, but not the sword-only tag.
                sharpEnchantable.add(item);
                weaponEnchantable.add(item);

                miningEnchantable.add(item);
                miningLootEnchantable.add(item);
                durabilityEnchantable.add(item);
            }

            else if (item instanceof PickaxeItem
                    || item instanceof ShovelItem
                    || item instanceof HoeItem
                    || item instanceof SmithingHammerItem) {

                // Pickaxes, shovels, hoes and smithing hammers get only the tool tags, so they
                // take no weapon enchantments.
                miningEnchantable.add(item);
                miningLootEnchantable.add(item);
                durabilityEnchantable.add(item);
            }

            else if (item instanceof ArmorItem armor) {
                armorEnchantable.add(item);
                durabilityEnchantable.add(item);

                // Only these four slots add a slot tag. Any other armor type keeps just the
                // general armor and durability tags.
                switch (armor.getType()) {
                    case HELMET -> headArmorEnchantable.add(item);
                    case CHESTPLATE -> chestArmorEnchantable.add(item);
                    case LEGGINGS -> legArmorEnchantable.add(item);
                    case BOOTS -> footArmorEnchantable.add(item);
                }
            }
        }
    }
}

/*
 * Declares tag keys under the megasarms namespace: eight block tags grouped in Blocks and two
 * entity-type tags in Entities. The keys only name tags. Which blocks or entity types belong to
 * each is loaded from data-pack tag files, not set here.
 */
package net.jalrerel.megasarms.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public class ModTags {

    public static class Blocks {
        /**
         * BlockTags.create builds a key in the block registry. The eight block keys differ only in
         * their path, e.g. megasarms:smashable_to_cobbled.
         */
        public static final TagKey<Block> SMASHABLE_TO_COBBLED = BlockTags.create(ResourceLocation.fromNamespaceAndPath("megasarms", "smashable_to_cobbled"));
        public static final TagKey<Block> SMASHABLE_TO_SAND = BlockTags.create(ResourceLocation.fromNamespaceAndPath("megasarms", "smashable_to_sand"));
        public static final TagKey<Block> SMASHABLE_TO_RED_SAND = BlockTags.create(ResourceLocation.fromNamespaceAndPath("megasarms", "smashable_to_red_sand"));
        public static final TagKey<Block> SMASHABLE_TO_UNPOLISHED = BlockTags.create(ResourceLocation.fromNamespaceAndPath("megasarms", "smashable_to_unpolished"));
        public static final TagKey<Block> SMASHABLE_TO_PRISMARINE = BlockTags.create(ResourceLocation.fromNamespaceAndPath("megasarms", "smashable_to_prismarine"));
        public static final TagKey<Block> SMASHABLE_TO_QUARTZ = BlockTags.create(ResourceLocation.fromNamespaceAndPath("megasarms", "smashable_to_quartz"));
        public static final TagKey<Block> SMASHABLE_TO_COBBLED_DEEPSLATE = BlockTags.create(ResourceLocation.fromNamespaceAndPath("megasarms", "smashable_to_cobbled_deepslate"));
        public static final TagKey<Block> SMASHABLE_TO_BLACKSTONE = BlockTags.create(ResourceLocation.fromNamespaceAndPath("megasarms", "smashable_to_blackstone"));
    }

    public static class Entities {
        /**
         * Both keys are built through tag(), so they share the megasarms namespace and the
         * entity-type registry.
         */
        public static final TagKey<EntityType<?>> BLEEDING_WHITELIST = tag("bleeding_whitelist");
        public static final TagKey<EntityType<?>> BLEEDING_BLACKLIST = tag("bleeding_blacklist");

        /**
         * Builds the key with TagKey.create on Registries.ENTITY_TYPE, and name becomes the path:
         * bleeding_whitelist gives megasarms:bleeding_whitelist.
         */
        private static TagKey<EntityType<?>> tag(String name) {
            return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("megasarms", name));
        }
    }
}

// Stand-in for Minecraft 1.21.1: the integrated server: one ServerLevel, the player list, recipes and data registries.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootTable;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("MinecraftServer");
    @Nullable
    private static MinecraftServer current;
    private final RegistryAccess.Frozen registryAccess;
    private final RecipeManager recipeManager;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<ResourceLocation, LootTable> lootTables = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ServerLevel overworld;
    @Nullable
    private ServerPlayer localPlayer;

    /**
     * Starts a server (the most recent one is MinecraftServer.getCurrent()) after the mod has booted: data
     * registries (damage types, enchantments), then from data/ on the classpath the tags of every registry,
     * the recipes (through the serializers' codecs), the advancements and the loot tables.
     */
    public MinecraftServer() {
        // Only these two data registries exist here; a real world's registry access holds many
        // more, such as biomes and dimension types.
        Map<ResourceKey<? extends Registry<?>>, Registry<?>> dataRegistries = new LinkedHashMap<>();
        MappedRegistry<DamageType> damageTypes = createDamageTypes();
        MappedRegistry<Enchantment> enchantments = createEnchantments();
        dataRegistries.put(Registries.DAMAGE_TYPE, damageTypes);
        dataRegistries.put(Registries.ENCHANTMENT, enchantments);
        this.registryAccess = new RegistryAccess.ImmutableRegistryAccess(dataRegistries).freeze();
        loadTags(damageTypes, enchantments);
        this.recipeManager = new RecipeManager(registryAccess);
        loadRecipes();
        advancements.load(ServerResources.listJson("advancement"));
        ServerResources.listJson("loot_table").forEach((id, json) -> lootTables.put(id, new LootTable(json.getAsJsonObject())));
        this.playerList = new PlayerList(this);
        // One level only; a real server holds a level per dimension.
        this.overworld = new ServerLevel(this);
        current = this;
    }

    @Nullable
    public static MinecraftServer getCurrent() { return current; }

    /** Vanilla damage types plus those in data/<ns>/damage_type/ on the classpath (the data registry a world loads). */
    private static MappedRegistry<DamageType> createDamageTypes() {
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        // Only this subset of vanilla damage types is registered, each with exhaustion 0.1; other
        // vanilla keys exist only if a data file adds them.
        Object[][] vanilla = {
                {DamageTypes.IN_FIRE, "inFire"}, {DamageTypes.ON_FIRE, "onFire"}, {DamageTypes.LAVA, "lava"},
                {DamageTypes.DROWN, "drown"}, {DamageTypes.FALL, "fall"}, {DamageTypes.GENERIC, "generic"},
                {DamageTypes.GENERIC_KILL, "genericKill"}, {DamageTypes.MAGIC, "magic"},
                {DamageTypes.INDIRECT_MAGIC, "indirectMagic"}, {DamageTypes.WITHER, "wither"},
                {DamageTypes.MOB_ATTACK, "mob"}, {DamageTypes.PLAYER_ATTACK, "player"}, {DamageTypes.ARROW, "arrow"},
                {DamageTypes.TRIDENT, "trident"}, {DamageTypes.MOB_PROJECTILE, "mob"}, {DamageTypes.FIREBALL, "fireball"},
                {DamageTypes.UNATTRIBUTED_FIREBALL, "onFire"}, {DamageTypes.THROWN, "thrown"},
                {DamageTypes.EXPLOSION, "explosion"}, {DamageTypes.PLAYER_EXPLOSION, "explosion.player"},
                {DamageTypes.THORNS, "thorns"}};
        for (Object[] entry : vanilla) {
            @SuppressWarnings("unchecked")
            ResourceKey<DamageType> key = (ResourceKey<DamageType>) entry[0];
            registry.register(key, new DamageType((String) entry[1], 0.1F));
        }
        for (Map.Entry<ResourceLocation, JsonElement> e : ServerResources.listJson("damage_type").entrySet()) {
            var json = e.getValue().getAsJsonObject();
            // Only message_id and exhaustion are read from the JSON; the scaling, effects and
            // death message type that Minecraft's damage type also carries are not kept.
            registry.register(ResourceKey.create(Registries.DAMAGE_TYPE, e.getKey()), new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
        }
        return registry;
    }

    private static MappedRegistry<Enchantment> createEnchantments() {
        MappedRegistry<Enchantment> registry = new MappedRegistry<>(Registries.ENCHANTMENT);
        // Only these two enchantments are registered, each holding just a description and an item
        // tag rather than Minecraft's full definition and effects.
        registry.register(Enchantments.SWEEPING_EDGE, new Enchantment(Component.translatable("enchantment.minecraft.sweeping_edge"), ItemTags.SWORD_ENCHANTABLE));
        registry.register(Enchantments.SILK_TOUCH, new Enchantment(Component.translatable("enchantment.minecraft.silk_touch"), ItemTags.MINING_LOOT_ENCHANTABLE));
        return registry;
    }

    /** Vanilla damage type and block tags the stand-in knows, merged with the tags in the classpath data. */
    private static void loadTags(MappedRegistry<DamageType> damageTypes, MappedRegistry<Enchantment> enchantments) {
        Map<TagKey<DamageType>, List<ResourceLocation>> damageTags = new LinkedHashMap<>();
        // These built-in damage type tags list only types registered above, and both bypass tags
        // get the same list.
        damageTags.put(DamageTypeTags.IS_PROJECTILE, ids(DamageTypes.ARROW, DamageTypes.TRIDENT, DamageTypes.MOB_PROJECTILE,
                DamageTypes.FIREBALL, DamageTypes.UNATTRIBUTED_FIREBALL, DamageTypes.THROWN));
        damageTags.put(DamageTypeTags.IS_EXPLOSION, ids(DamageTypes.EXPLOSION, DamageTypes.PLAYER_EXPLOSION));
        List<ResourceLocation> bypass = ids(DamageTypes.ON_FIRE, DamageTypes.DROWN, DamageTypes.GENERIC, DamageTypes.WITHER,
                DamageTypes.FALL, DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC, DamageTypes.GENERIC_KILL);
        damageTags.put(DamageTypeTags.BYPASSES_ARMOR, bypass);
        damageTags.put(DamageTypeTags.BYPASSES_SHIELD, bypass);
        ServerResources.loadTags(damageTypes, damageTags);
        ServerResources.loadTags(enchantments, Map.of());

        List<ResourceLocation> pickaxe = new ArrayList<>();
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            // Every minecraft block except air and cobweb counts as pickaxe-mineable here, far
            // wider than the vanilla mineable/pickaxe tag.
            if (id != null && "minecraft".equals(id.getNamespace()) && block != Blocks.AIR && block != Blocks.COBWEB) pickaxe.add(id);
        }
        // Vanilla's incorrect_for_*_tool tags as its needs_stone_tool (iron block), needs_iron_tool (none of the
        // stand-in's blocks) and needs_diamond_tool (netherite block) make them; the needs_ tags themselves for data to name.
        List<ResourceLocation> needsDiamond = List.of(BuiltInRegistries.BLOCK.getKey(Blocks.NETHERITE_BLOCK));
        List<ResourceLocation> needsStoneOrDiamond = List.of(BuiltInRegistries.BLOCK.getKey(Blocks.IRON_BLOCK), needsDiamond.getFirst());
        Map<TagKey<Block>, List<ResourceLocation>> blockTags = Map.of(BlockTags.MINEABLE_WITH_PICKAXE, pickaxe,
                BlockTags.NEEDS_IRON_TOOL, List.of(), BlockTags.NEEDS_DIAMOND_TOOL, needsDiamond,
                BlockTags.INCORRECT_FOR_WOODEN_TOOL, needsStoneOrDiamond, BlockTags.INCORRECT_FOR_GOLD_TOOL, needsStoneOrDiamond,
                BlockTags.INCORRECT_FOR_STONE_TOOL, needsDiamond, BlockTags.INCORRECT_FOR_IRON_TOOL, needsDiamond);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            if (registry == BuiltInRegistries.BLOCK) ServerResources.loadTags(BuiltInRegistries.BLOCK, blockTags);
            else ServerResources.loadTags(registry, Map.of());
        }
    }

    @SafeVarargs
    private static List<ResourceLocation> ids(ResourceKey<DamageType>... keys) {
        List<ResourceLocation> out = new ArrayList<>();
        for (ResourceKey<DamageType> key : keys) out.add(key.location());
        return out;
    }

    /** Every data/<ns>/recipe/*.json through RecipeManager.fromJson (bad files are logged and skipped). */
    private void loadRecipes() {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> e : ServerResources.listJson("recipe").entrySet()) {
            try {
                RecipeHolder<?> holder = RecipeManager.fromJson(e.getKey(), e.getValue().getAsJsonObject(), registryAccess);
                if (holder != null) recipes.add(holder);
            } catch (RuntimeException ex) {
                LOGGER.error("Parsing error loading recipe {}: {}", e.getKey(), ex.getMessage());
            }
        }
        recipeManager.replaceRecipes(recipes);
    }

    public RegistryAccess.Frozen registryAccess() { return registryAccess; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public RecipeManager getRecipeManager() { return recipeManager; }

    /** data/<ns>/loot_table/<path>.json, null where the data has none (real: reloadableRegistries().getLootTable). */
    @Nullable
    public LootTable getLootTable(ResourceLocation id) { return lootTables.get(id); }

    public PlayerList getPlayerList() { return playerList; }

    public ServerLevel overworld() { return overworld; }

    /** Sets every level's difficulty (real: kept in the world data). */
    public void setDifficulty(Difficulty difficulty, boolean forced) { overworld.setDifficulty(difficulty); }

    /** The ServerPlayer of the client running in this JVM (PacketDistributor.sendToServer sends as it). */
    @Nullable
    public ServerPlayer getLocalPlayer() { return localPlayer; }

    public void setLocalPlayer(@Nullable ServerPlayer player) { this.localPlayer = player; }

    /** An empty buffer bound to this server's registries (menu extra data, payloads). */
    public RegistryFriendlyByteBuf newBuffer() { return new RegistryFriendlyByteBuf(registryAccess); }

    /** One game tick: the level (block entity tickers, entities, players and their open menus). */
    public void tick() {
        // Only the one level is ticked; NeoForge's server also posts ServerTickEvent.Pre and Post
        // around its tick, which this stub does not.
        overworld.tick();
    }
}

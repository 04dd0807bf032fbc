// Stand-in for Minecraft 1.21.1: a block loot table as its JSON says (pools with constant rolls, item entries, block_state_property and survives_explosion conditions).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class LootTable {
    private final JsonObject json;

    public LootTable(JsonObject json) {
        this.json = json;
    }

    /** Each pool whose conditions hold rolls its count of times, each roll giving one entry whose conditions hold (real: takes LootParams). */
    public List<ItemStack> getRandomItems(BlockState state, RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            if (!conditionsHold(pool, state)) continue;
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement e : pool.getAsJsonArray("entries")) if (conditionsHold(e.getAsJsonObject(), state)) entries.add(e.getAsJsonObject());
            // Rolls must be a plain integer here and bonus_rolls is ignored; real pools also take
            // number providers such as uniform ranges.
            for (int roll = 0; roll < pool.get("rolls").getAsInt() && !entries.isEmpty(); roll++) {
                // Entries are equally likely and their weight, functions and type are ignored;
                // real pools pick by weight and apply functions.
                JsonObject entry = entries.get(random.nextInt(entries.size()));
                out.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()))));
            }
        }
        return out;
    }

    /** Nothing explodes in the stand-in, so survives_explosion always holds. */
    private static boolean conditionsHold(JsonObject owner, BlockState state) {
        if (!owner.has("conditions")) return true;
        for (JsonElement c : owner.getAsJsonArray("conditions")) {
            JsonObject condition = c.getAsJsonObject();
            boolean holds = switch (condition.get("condition").getAsString()) {
                case "minecraft:survives_explosion" -> true;
                case "minecraft:block_state_property" -> BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString().equals(condition.get("block").getAsString())
                        && condition.getAsJsonObject("properties").entrySet().stream().allMatch(p -> hasValue(state, p.getKey(), p.getValue().getAsString()));
                default -> throw new IllegalArgumentException("Unknown loot condition " + condition.get("condition"));
            };
            if (!holds) return false;
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean hasValue(BlockState state, String property, String value) {
        for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
            if (e.getKey().getName().equals(property)) return ((Property) e.getKey()).getName((Comparable) e.getValue()).equals(value);
        }
        return false;
    }
}

// Stand-in for NeoForge 21.1: "variants" blockstate builder (one entry per property combination).
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

public class VariantBlockStateBuilder implements IGeneratedBlockState {
    private final Block owner;
    private final Map<String, ConfiguredModel[]> models = new LinkedHashMap<>();

    VariantBlockStateBuilder(Block owner) {
        this.owner = owner;
    }

    /** Asks the mapper for the models of every possible state of the block. */
    public void forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
        for (BlockState state : this.owner.getStateDefinition().getPossibleStates()) {
            ConfiguredModel[] models = mapper.apply(state);
            if (models == null || models.length == 0) throw new IllegalArgumentException("No models for state " + state);
            this.models.put(variantKey(state), models);
        }
    }

    /** Properties sorted by name, "name=value" joined by commas (e.g. "facing=east,half=lower"). */
    private static String variantKey(BlockState state) {
        Map<String, String> sorted = new TreeMap<>(Comparator.naturalOrder());
        for (Map.Entry<Property<?>, Comparable<?>> entry : state.getValues().entrySet()) {
            sorted.put(entry.getKey().getName(), valueName(entry.getKey(), entry.getValue()));
        }
        StringBuilder key = new StringBuilder();
        sorted.forEach((name, value) -> {
            if (!key.isEmpty()) key.append(',');
            key.append(name).append('=').append(value);
        });
        return key.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(Property property, Comparable value) {
        return property.getName(value);
    }

    @Override
    public JsonObject toJson() {
        // Only the states that forAllStates stored are written, so if it was never called this
        // gives an empty "variants" object; NeoForge instead checks that every possible state of
        // the block has models and throws if any is missing.
        JsonObject variants = new JsonObject();
        this.models.forEach((key, models) -> {
            if (models.length == 1) {
                variants.add(key, models[0].toJSON(false));
            } else {
                JsonArray array = new JsonArray();
                for (ConfiguredModel model : models) array.add(model.toJSON(true));
                variants.add(key, array);
            }
        });
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        return json;
    }
}

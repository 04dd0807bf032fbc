// Stand-in for Minecraft 1.21.1: a data generation provider and its stable JSON writer.
package net.minecraft.data;

import com.google.common.hash.Hashing;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.HolderLookup;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    /** "type" first, then "parent", then the other keys alphabetically (as vanilla writes them). */
    Comparator<String> KEY_COMPARATOR = Comparator.<String>comparingInt(key -> switch (key) {
        case "type" -> 0;
        case "parent" -> 1;
        default -> 2;
    }).thenComparing(Comparator.naturalOrder());

    CompletableFuture<?> run(CachedOutput output);

    String getName();

    static <T> CompletableFuture<?> saveStable(CachedOutput output, HolderLookup.Provider registries, Codec<T> codec, T value, Path path) {
        JsonElement json;
        try {
            // Ignores the registries argument and uses plain JsonOps; Minecraft encodes through
            // registries.createSerializationContext, giving codecs registry context.
            json = codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow();
        } catch (RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
        return saveStable(output, json, path);
    }

    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        // Writes on the calling thread and returns a finished future; Minecraft runs this write on
        // a background executor.
        try {
            StringWriter text = new StringWriter();
            JsonWriter writer = new JsonWriter(text);
            writer.setIndent("  ");
            writeSorted(writer, json);
            writer.flush();
            byte[] bytes = (text + "\n").getBytes(StandardCharsets.UTF_8);
            output.writeIfNeeded(path, bytes, Hashing.sha1().hashBytes(bytes));
            return CompletableFuture.completedFuture(null);
        } catch (IOException | RuntimeException e) {
            // Any failure gives a failed future here; Minecraft logs an IOException and lets the
            // future complete normally.
            return CompletableFuture.failedFuture(new IOException("Failed to save file to " + path, e));
        }
    }

    private static void writeSorted(JsonWriter writer, JsonElement json) throws IOException {
        if (json == null || json.isJsonNull()) {
            writer.nullValue();
        } else if (json.isJsonPrimitive()) {
            var primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) writer.value(primitive.getAsBoolean());
            else if (primitive.isNumber()) writer.value(primitive.getAsNumber());
            else writer.value(primitive.getAsString());
        } else if (json.isJsonArray()) {
            writer.beginArray();
            for (JsonElement element : (JsonArray) json) writeSorted(writer, element);
            writer.endArray();
        } else {
            writer.beginObject();
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(((JsonObject) json).entrySet());
            entries.sort(Map.Entry.comparingByKey(KEY_COMPARATOR));
            for (Map.Entry<String, JsonElement> entry : entries) {
                writer.name(entry.getKey());
                writeSorted(writer, entry.getValue());
            }
            writer.endObject();
        }
    }
}

// Stand-in for Minecraft 1.21.1: the advancements loaded from data/<ns>/advancement/ on the classpath.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerAdvancementManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerAdvancementManager");
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {}

    /** Decodes every advancement JSON with Advancement.CODEC (bad files are logged and skipped). */
    void load(Map<ResourceLocation, JsonElement> jsons) {
        // No advancement tree is built and parents are not checked here, unlike Minecraft's
        // manager.
        advancements.clear();
        jsons.forEach((id, json) -> {
            try {
                advancements.put(id, new AdvancementHolder(id, Advancement.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow()));
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading advancement {}: {}", id, e.getMessage());
            }
        });
    }

    @Nullable
    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
}

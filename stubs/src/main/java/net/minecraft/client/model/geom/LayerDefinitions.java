// Stand-in for Minecraft 1.21.1: all layer definitions (vanilla has none here; NeoForge adds the mods' ones).
package net.minecraft.client.model.geom;

import java.util.Map;

import com.google.common.collect.ImmutableMap;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.neoforged.neoforge.client.ClientHooks;

public class LayerDefinitions {
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        ImmutableMap.Builder<ModelLayerLocation, LayerDefinition> builder = ImmutableMap.builder();
        ClientHooks.loadLayerDefinitions(builder);
        return builder.build();
    }
}

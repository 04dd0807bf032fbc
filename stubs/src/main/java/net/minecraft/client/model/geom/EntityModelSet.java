// Stand-in for Minecraft 1.21.1: bakes model layers from the registered layer definitions.
package net.minecraft.client.model.geom;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    public ModelPart bakeLayer(ModelLayerLocation modelLayerLocation) {
        LayerDefinition definition = LayerDefinitions.createRoots().get(modelLayerLocation);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + modelLayerLocation);
        return definition.bakeRoot();
    }
}

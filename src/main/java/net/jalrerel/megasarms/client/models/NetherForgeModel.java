package net.jalrerel.megasarms.client.models;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

/**
 * Geometry drawn by the nether forge block entity renderer and its item renderer: the forge's
 * placeholder box under its own layer.
 */
public class NetherForgeModel extends ForgeModel {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("megasarms", "nether_forge"), "main");

    public NetherForgeModel(ModelPart root) {
        super(root);
    }
}

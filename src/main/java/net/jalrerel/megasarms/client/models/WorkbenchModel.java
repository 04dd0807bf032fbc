package net.jalrerel.megasarms.client.models;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

/**
 * Geometry drawn by the workbench block entity renderer and its item renderer: the forge's
 * placeholder box under its own layer.
 */
public class WorkbenchModel extends ForgeModel {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("megasarms", "workbench"), "main");

    public WorkbenchModel(ModelPart root) {
        super(root);
    }
}

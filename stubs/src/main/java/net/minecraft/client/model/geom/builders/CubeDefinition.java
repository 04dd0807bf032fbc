// Stand-in for Minecraft 1.21.1: an unbaked cube (origin and size in pixels, texture offset).
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeDefinition {
    private final float originX, originY, originZ, dimX, dimY, dimZ;
    private final int texU, texV;

    CubeDefinition(int texU, int texV, float originX, float originY, float originZ, float dimX, float dimY, float dimZ) {
        this.texU = texU;
        this.texV = texV;
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.dimX = dimX;
        this.dimY = dimY;
        this.dimZ = dimZ;
    }

    public ModelPart.Cube bake(int texWidth, int texHeight) {
        // Here the texture size and the stored texture offsets are ignored, unlike Minecraft,
        // which uses them to map each face's UVs.
        return new ModelPart.Cube(originX, originY, originZ, originX + dimX, originY + dimY, originZ + dimZ);
    }
}

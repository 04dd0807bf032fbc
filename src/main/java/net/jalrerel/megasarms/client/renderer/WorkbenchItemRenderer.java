/*
 * Draws the WorkbenchModel as an item with the workbench texture. The model is baked once and
 * reused for every call. Each render pushes a pose, applies the FIXED transform or else the shared
 * GUI and default transform, draws through an opaque entitySolid buffer, and pops the pose.
 */
package net.jalrerel.megasarms.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.jalrerel.megasarms.client.models.WorkbenchModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

public class WorkbenchItemRenderer extends BlockEntityWithoutLevelRenderer {
    private final WorkbenchModel model;
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/block/workbench_block.png");

    public WorkbenchItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        // Bakes WorkbenchModel.LAYER_LOCATION from the client's entity models, so that layer must
        // be registered before this constructor runs.
        this.model = new WorkbenchModel(Minecraft.getInstance().getEntityModels().bakeLayer(WorkbenchModel.LAYER_LOCATION));
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        poseStack.pushPose();
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entitySolid(TEXTURE));

        if (displayContext == ItemDisplayContext.FIXED) {
            // The FIXED transform moves 0.75 along X and Y and 0.3 along Z, then turns 90 degrees
            // about Y.
            poseStack.translate(0.75f, 0.75f, 0.3f);
            poseStack.mulPose(new Quaternionf().rotateXYZ(
                    (float) Math.toRadians(0.0f),
                    (float) Math.toRadians(90.0f),
                    (float) Math.toRadians(0.0f)));
            // Negative X and Y give a 180-degree turn about Z with no mirroring, and 0.5 halves
            // the size.
            poseStack.scale(-0.5f, -0.5f, 0.5f);
        } else if (displayContext == ItemDisplayContext.GUI){
            poseStack.translate(0.3f, 1.0f, 0.5f);
            poseStack.mulPose(new Quaternionf().rotateXYZ(
                    (float) Math.toRadians(30.0f),
                    (float) Math.toRadians(225.0f),
                    (float) Math.toRadians(0.0f)));
            poseStack.scale(-0.5f, -0.5f, 0.5f);
        } else {
            // This default branch repeats the GUI transform exactly, so all non-FIXED contexts
            // look the same.
            poseStack.translate(0.3f, 1.0f, 0.5f);
            poseStack.mulPose(new Quaternionf().rotateXYZ(
                    (float) Math.toRadians(30.0f),
                    (float) Math.toRadians(225.0f),
                    (float) Math.toRadians(0.0f)));
            poseStack.scale(-0.5f, -0.5f, 0.5f);
        }

        // The final -1, or 0xFFFFFFFF, is an opaque white tint that leaves the texture unchanged.
        model.renderToBuffer(poseStack, vertexConsumer, packedLight, packedOverlay, -1);

        // Undoes every transform above, so the caller's matrix is left as it was.
        poseStack.popPose();
    }
}

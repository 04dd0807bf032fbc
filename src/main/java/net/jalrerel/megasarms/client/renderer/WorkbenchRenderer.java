/*
 * Draws the workbench model for each placed workbench block entity, turned to match the block's
 * FACING state. The model is baked once from the provider context. Each render call turns the
 * model about the block centre, flips it, draws it opaque, and pops the pose afterwards.
 */
package net.jalrerel.megasarms.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.jalrerel.megasarms.block.WorkbenchBlock;
import net.jalrerel.megasarms.block.entity.WorkbenchBlockEntity;
import net.jalrerel.megasarms.client.models.WorkbenchModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class WorkbenchRenderer implements BlockEntityRenderer<WorkbenchBlockEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/block/workbench_block.png");
    private final WorkbenchModel model;

    public WorkbenchRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new WorkbenchModel(context.bakeLayer(WorkbenchModel.LAYER_LOCATION));
    }

    @Override
    public void render(WorkbenchBlockEntity blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        Direction playerDirection = blockEntity.getBlockState().getValue(WorkbenchBlock.FACING);
        VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType.entitySolid(TEXTURE));

        poseStack.pushPose();
        // The translation comes before the rotation, so the Y turn pivots on the block's
        // horizontal centre rather than its corner.
        poseStack.translate(0.5, 1.5, 0.5);

        float playerRotationDegrees = -playerDirection.toYRot();
        // toYRot gives SOUTH 0, WEST 90, NORTH 180, EAST 270. For NORTH this yields -180 + 90 =
        // -90 degrees, and for SOUTH it yields 90.
        float totalRotationDegrees = playerRotationDegrees + 90.0f;

        poseStack.mulPose(Axis.YP.rotationDegrees(totalRotationDegrees));
        // Flipping X and Y together is a 180-degree turn about Z. With the 1.5 lift above, model Y
        // then runs downward from 1.5 blocks up.
        poseStack.scale(-1, -1, 1);

        model.renderToBuffer(poseStack,vertexConsumer,packedLight,packedOverlay,-1);

        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(WorkbenchBlockEntity blockEntity) {
        // Always true, so this block entity is drawn even when it would otherwise be culled as
        // off-screen.
        return true;
    }
}

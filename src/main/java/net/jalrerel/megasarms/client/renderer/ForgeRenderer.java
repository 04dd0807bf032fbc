package net.jalrerel.megasarms.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.jalrerel.megasarms.block.ForgeBlock;
import net.jalrerel.megasarms.block.entity.ForgeBlockEntity;
import net.jalrerel.megasarms.client.models.ForgeModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * ForgeRenderer handles the rendering of the ForgeModel for Forge blocks.
 */
public class ForgeRenderer  implements BlockEntityRenderer<ForgeBlockEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/block/forge_block.png");
    private final ForgeModel model;

    /**
     * Constructor for ForgeRenderer.
     *
     * @param context The context for the renderer provider, allowing model baking.
     */
    public ForgeRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new ForgeModel(context.bakeLayer(ForgeModel.LAYER_LOCATION));
    }

    /**
     * Renders the Forge block entity based on its orientation and position.
     *
     * @param blockEntity The forge block entity being rendered.
     * @param partialTicks Partial ticks for smooth animation.
     * @param poseStack The matrix stack responsible for transformations.
     * @param bufferSource The buffer source for vertex buffers.
     * @param packedLight Light level in the block's position.
     * @param packedOverlay Overlay parameters for certain visual effects.
     */
    @Override
    public void render(ForgeBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The block state must carry ForgeBlock.FACING; getValue throws if the property is absent.
        Direction playerDirection = blockEntity.getBlockState().getValue(ForgeBlock.FACING);
        VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType.entitySolid(TEXTURE));

        poseStack.pushPose();
        // Centres the model on the block horizontally; after the y flip below, the model hangs
        // downward from this height.
        poseStack.translate(0.5, 1.5, 0.5);

        // toYRot grows clockwise seen from above while Axis.YP turns counter-clockwise, hence the
        // negation. With the 90 offset: SOUTH 0 gives 90, WEST 90 gives 0, NORTH 180 gives -90,
        // EAST 270 gives -180.
        float playerRotationDegrees = -playerDirection.toYRot();
        float totalRotationDegrees = playerRotationDegrees + 90.0f;
        // Rotation must precede the mirroring scale; swapping them would mirror the angle and turn
        // east and west facings the wrong way.
        poseStack.mulPose(Axis.YP.rotationDegrees(totalRotationDegrees));
        // Negating two axes is a 180-degree turn about z, so face winding is preserved.
        poseStack.scale(-1.0f, -1.0f, 1.0f);

        model.renderToBuffer(poseStack, vertexConsumer, packedLight, packedOverlay, -1);
        poseStack.popPose();
    }

    /**
     * Returns true, allowing the Forge to render even when off-screen.
     */
    @Override
    public boolean shouldRenderOffScreen(ForgeBlockEntity blockEntity) {
        // The renderer is not skipped just because the block's own position leaves the view.
        return true;
    }
}

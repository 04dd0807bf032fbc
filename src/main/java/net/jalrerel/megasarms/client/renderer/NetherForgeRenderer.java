package net.jalrerel.megasarms.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.jalrerel.megasarms.block.NetherForgeBlock;
import net.jalrerel.megasarms.block.entity.NetherForgeBlockEntity;
import net.jalrerel.megasarms.client.models.NetherForgeModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * NetherForgeRenderer handles the rendering of the NetherForgeModel for NetherForge blocks.
 */
public class NetherForgeRenderer implements BlockEntityRenderer<NetherForgeBlockEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms",
            "textures/block/nether_forge_block.png");
    private final NetherForgeModel model;

    /**
     * Constructor for NetherForgeRenderer.
     *
     * @param context The context for the renderer provider, allowing model baking.
     */
    public NetherForgeRenderer(BlockEntityRendererProvider.Context context) {
        this.model = new NetherForgeModel(context.bakeLayer(NetherForgeModel.LAYER_LOCATION));
    }

    /**
     * Renders the NetherForge block entity based on its orientation and position.
     *
     * @param blockEntity The forge block entity being rendered.
     * @param partialTicks Partial ticks for smooth animation.
     * @param poseStack The matrix stack responsible for transformations.
     * @param bufferSource The buffer source for vertex buffers.
     * @param packedLight Light level in the block's position.
     * @param packedOverlay Overlay parameters for certain visual effects.
     */
    @Override
    public void render(NetherForgeBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // NetherForgeBlock.FACING must exist on this state; getValue throws otherwise.
        Direction playerDirection = blockEntity.getBlockState().getValue(NetherForgeBlock.FACING);
        VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType.entitySolid(TEXTURE));

        poseStack.pushPose();
        // Centres horizontally; once y is flipped, the model extends downward from 1.5 blocks up.
        poseStack.translate(0.5, 1.5, 0.5);

        // Yaw runs clockwise from above, while Axis.YP runs counter-clockwise, hence the sign.
        // Worked values: SOUTH gives 90, WEST 0, NORTH -90, EAST -180.
        float playerRotationDegrees = -playerDirection.toYRot();
        float totalRotationDegrees = playerRotationDegrees + 90.0f;

        // Rotation has to come before the scale; with the x mirror applied first, the turn would
        // reverse for east and west.
        poseStack.mulPose(Axis.YP.rotationDegrees(totalRotationDegrees));
        // Flipping x and y is a 180-degree turn about z, so faces are not turned inside out.
        poseStack.scale(-1, -1, 1);

        // -1 is opaque white, leaving texture colours as they are.
        model.renderToBuffer(poseStack, vertexConsumer, packedLight, packedOverlay, -1);
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(NetherForgeBlockEntity blockEntity) {
        // Drawing continues even when the block's own position is outside the view.
        return true;
    }
}

/*
 * Draws a baked ForgeModel whenever the item form is rendered, by overriding renderByItem. The
 * model is baked once in the constructor and reused. Each call pushes a pose, applies a translate,
 * rotate and scale chosen by display context, writes the model into an entitySolid buffer bound to
 * the forge texture, and pops the pose.
 */
package net.jalrerel.megasarms.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.jalrerel.megasarms.client.models.ForgeModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

/**
 * ForgeItemRenderer handles the rendering of the ForgeModel when held or placed as an item.
 */
public class ForgeItemRenderer extends BlockEntityWithoutLevelRenderer {
    private final ForgeModel model;
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/block/forge_block.png");

    public ForgeItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        // Uses the client singleton to bake the layer at LAYER_LOCATION, so an instance can only
        // be built after that layer is registered and the entity model set is loaded.
        this.model = new ForgeModel(Minecraft.getInstance().getEntityModels().bakeLayer(ForgeModel.LAYER_LOCATION));
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        poseStack.pushPose();
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entitySolid(TEXTURE));

        if (displayContext == ItemDisplayContext.FIXED) {
            poseStack.translate(0.75f, 0.75f, 0.3f);
            // Only the Y angle is non-zero, so this is a plain 90-degree turn about Y applied
            // after the translation.
            poseStack.mulPose(new Quaternionf().rotateXYZ(
                    (float) Math.toRadians(0.0f),
                    (float) Math.toRadians(90.0f),
                    (float) Math.toRadians(0.0f)));
            // Negating X and Y equals a 180-degree turn about Z, so the model is flipped but not
            // mirrored, and the 0.5 magnitude halves it.
            poseStack.scale(-0.5f, -0.5f, 0.5f);
        } else if (displayContext == ItemDisplayContext.GUI){
            poseStack.translate(0.3f, 1.0f, 0.5f);
            poseStack.mulPose(new Quaternionf().rotateXYZ(
                    (float) Math.toRadians(30.0f),
                    (float) Math.toRadians(225.0f),
                    (float) Math.toRadians(0.0f)));
            poseStack.scale(-0.5f, -0.5f, 0.5f);
        } else {
            // Any other context, such as a hand or the ground, gets the same transform as GUI.
            poseStack.translate(0.3f, 1.0f, 0.5f);
            poseStack.mulPose(new Quaternionf().rotateXYZ(
                    (float) Math.toRadians(30.0f),
                    (float) Math.toRadians(225.0f),
                    (float) Math.toRadians(0.0f)));
            poseStack.scale(-0.5f, -0.5f, 0.5f);
        }
        // The last argument is the colour: -1 as an int is 0xFFFFFFFF, opaque white, so texture
        // colours pass through unchanged.
        model.renderToBuffer(poseStack, vertexConsumer, packedLight, packedOverlay, -1);
        // Restores the caller's matrix; without it these transforms would carry over into whatever
        // renders next.
        poseStack.popPose();
    }
}

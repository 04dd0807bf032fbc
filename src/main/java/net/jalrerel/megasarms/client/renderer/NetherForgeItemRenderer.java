/*
 * Renders the NetherForgeModel for the item form with the nether forge texture, using the same
 * flow as the other item renderers here. The model is baked once at construction. Each
 * renderByItem call brackets its work in a push/pop pair, picks a transform by display context,
 * and draws through an entitySolid buffer, which gives an opaque result with no blending. Only
 * FIXED differs; the GUI branch and the fallback branch are identical.
 */
package net.jalrerel.megasarms.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.jalrerel.megasarms.client.models.NetherForgeModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

/**
 * NetherForgeItemRenderer handles the rendering of the NetherForgeModel when
 * held or placed as an item.
 */
public class NetherForgeItemRenderer extends BlockEntityWithoutLevelRenderer {
    private final NetherForgeModel model;
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms",
            "textures/block/nether_forge_block.png");

    public NetherForgeItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        // Baking needs NetherForgeModel.LAYER_LOCATION already registered, since the client's
        // entity model set is read at construction time.
        this.model = new NetherForgeModel(
                Minecraft.getInstance().getEntityModels().bakeLayer(NetherForgeModel.LAYER_LOCATION));
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight, int packedOverlay) {
        poseStack.pushPose();
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entitySolid(TEXTURE));

        // Applies different transformations based on the rendering context (e.g., fixed,
        // GUI, or others)
        if (displayContext == ItemDisplayContext.FIXED) {
            poseStack.translate(0.75f, 0.75f, 0.3f); // Translation for fixed display
            // rotateXYZ applies its angles in X, Y, Z order; here X and Z are zero, so the result
            // is a single 90-degree turn about Y.
            poseStack.mulPose(new Quaternionf().rotateXYZ(
                    (float) Math.toRadians(0.0f),
                    (float) Math.toRadians(90.0f), (float) Math.toRadians(0.0f)));
            poseStack.scale(-0.5f, -0.5f, 0.5f); // Scaled down to half size
        } else if (displayContext == ItemDisplayContext.GUI) {
            poseStack.translate(0.3f, 1.0f, 0.5f); // Translation for GUI
            // Tilts 30 degrees about X, then turns 225 degrees about Y, all after the translation
            // above.
            poseStack.mulPose(new Quaternionf().rotateXYZ(
                    (float) Math.toRadians(30.0f),
                    (float) Math.toRadians(225.0f), (float) Math.toRadians(0.0f)));
            // The two negative factors amount to a 180-degree turn about Z, so the model is turned
            // over but keeps its handedness.
            poseStack.scale(-0.5f, -0.5f, 0.5f); // Scaled down to half size
        } else {
            // Reached for every context other than FIXED and GUI.
            poseStack.translate(0.3f, 1.0f, 0.5f); // General placement
            poseStack.mulPose(new Quaternionf().rotateXYZ(
                    (float) Math.toRadians(30.0f),
                    (float) Math.toRadians(225.0f), (float) Math.toRadians(0.0f)));
            poseStack.scale(-0.5f, -0.5f, 0.5f);
        }
        // A colour of -1, which is 0xFFFFFFFF, leaves the texture colours as they are.
        model.renderToBuffer(poseStack, vertexConsumer, packedLight, packedOverlay, -1);
        // Must pair with the pushPose at the top, or the caller's matrix stack stays transformed.
        poseStack.popPose();
    }
}

// Stand-in for Minecraft 1.21.1: draws item stacks; only builtin/entity models draw (through the item's custom renderer), baked quads are skipped.
package net.minecraft.client.renderer.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
    private static final ResourceLocation BUILTIN_ENTITY = ResourceLocation.withDefaultNamespace("builtin/entity");
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(BlockEntityWithoutLevelRenderer blockEntityRenderer) {
        this.blockEntityRenderer = blockEntityRenderer;
    }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() {
        return blockEntityRenderer;
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int combinedLight, int combinedOverlay,
                             PoseStack poseStack, MultiBufferSource bufferSource, @Nullable Level level, int seed) {
        if (stack.isEmpty()) return;
        poseStack.pushPose();
        // Only the centring shift is applied here; Minecraft's renderStatic first applies the
        // model's transform for the display context, which this stub ignores.
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        // Items whose model chain never reaches builtin/entity draw nothing in this stub, while
        // Minecraft renders their baked quads.
        if (isCustomRenderer(stack))
            IClientItemExtensions.of(stack).getCustomRenderer().renderByItem(stack, displayContext, poseStack, bufferSource, combinedLight, combinedOverlay);
        poseStack.popPose();
    }

    /** Follows the item model's parents (assets/<ns>/models/<path>.json on the class path) up to builtin/entity. */
    private static boolean isCustomRenderer(ItemStack stack) {
        ResourceLocation model = BuiltInRegistries.ITEM.getKey(stack.getItem()).withPrefix("item/");
        while (!model.equals(BUILTIN_ENTITY)) {
            InputStream in = ItemRenderer.class.getClassLoader().getResourceAsStream(
                    "assets/" + model.getNamespace() + "/models/" + model.getPath() + ".json");
            if (in == null) return false;
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonElement parent = JsonParser.parseReader(reader).getAsJsonObject().get("parent");
                if (parent == null) return false;
                model = ResourceLocation.parse(parent.getAsString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return true;
    }
}

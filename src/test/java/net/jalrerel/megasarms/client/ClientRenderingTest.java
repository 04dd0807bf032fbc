/*
 * Checks the client-side hooks of the mod. Each station block must draw the same number of
 * vertices as its bare baked model layer, both as a block entity in the world and as an item
 * through its item renderer. The tests also cover dyed-handle tinting, the blocking item property
 * and the lifetime of blood particles. Vertices counts only addVertex calls and returns the same
 * counter for every render type, so a draw split across several layers is summed into one total.
 */
package net.jalrerel.megasarms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.client.models.ForgeModel;
import net.jalrerel.megasarms.client.models.NetherForgeModel;
import net.jalrerel.megasarms.client.models.WorkbenchModel;
import net.jalrerel.megasarms.item.HandleType;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.jalrerel.megasarms.particle.ModParticles;
import net.jalrerel.megasarms.particle.custom.BloodDripParticle;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class ClientRenderingTest {
    /**
     * Maps each station block to the model layer whose vertex count it has to match; Map.of gives
     * no fixed iteration order, so each entry is checked on its own.
     */
    private static Map<Block, ModelLayerLocation> stations() {
        return Map.of(ModBlocks.FORGE_BLOCK.get(), ForgeModel.LAYER_LOCATION, ModBlocks.WORKBENCH_BLOCK.get(),
                WorkbenchModel.LAYER_LOCATION, ModBlocks.NETHER_FORGE_BLOCK.get(), NetherForgeModel.LAYER_LOCATION);
    }

    /** Counts the vertices drawn into it. */
    static class Vertices implements VertexConsumer {
        /**
         * The running total of addVertex calls; it starts at zero for each new instance.
         */
        int count;

        /**
         * Only positions are counted. The other setters return this so that chained vertex calls
         * keep working without recording anything.
         */
        public VertexConsumer addVertex(float x, float y, float z) { count++; return this; }
        public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
        public VertexConsumer setUv(float u, float v) { return this; }
        public VertexConsumer setUv1(int u, int v) { return this; }
        public VertexConsumer setUv2(int u, int v) { return this; }
        public VertexConsumer setNormal(float x, float y, float z) { return this; }
    }

    /** Vertices of the whole station model, as the model definition bakes it. */
    private static int modelVertices(ModelLayerLocation layer) {
        // The layer is baked fresh and drawn with an identity pose, no light and no overlay,
        // because only the vertex count matters.
        Vertices all = new Vertices();
        Minecraft.getInstance().getEntityModels().bakeLayer(layer).render(new PoseStack(), all, 0, 0);
        // A layer that draws nothing would let 0 equal 0, so the reference count must be positive.
        assertTrue(all.count > 0);
        return all.count;
    }

    @Test
    void stationBlockEntitiesDrawTheirModelOnCutoutLayers() {
        TestGame.startWorld();
        Minecraft mc = Minecraft.getInstance();
        // One position is reused, and each station in turn replaces the block placed there before.
        BlockPos pos = new BlockPos(0, 64, 0);
        stations().forEach((block, layer) -> {
            BlockState state = block.defaultBlockState();
            // Every station must be registered for the cutout chunk layer.
            assertSame(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(state));
            // Flag 3 sends the block update and notifies clients, so a block entity exists at pos
            // before it is rendered.
            mc.level.setBlock(pos, state, 3);
            Vertices drawn = new Vertices();
            // Every render type the renderer asks for resolves to the same counter, with a partial
            // tick of 0.
            mc.getBlockEntityRenderDispatcher().render(mc.level.getBlockEntity(pos), 0.0F, new PoseStack(), rt -> drawn);
            // The block name is the failure message, which shows which station drew the wrong
            // count.
            assertEquals(modelVertices(layer), drawn.count, block.toString());
        });
    }

    @Test
    void stationItemsDrawTheirModelThroughTheirItemRenderers() {
        TestGame.startWorld();
        Minecraft mc = Minecraft.getInstance();
        stations().forEach((block, layer) -> {
            Vertices drawn = new Vertices();
            // 0xF000F0 is the packed full-bright light value, and the GUI context draws the stack
            // as it appears in inventories.
            mc.getItemRenderer().renderStatic(new ItemStack(block), ItemDisplayContext.GUI, 0xF000F0, 0, new PoseStack(), rt -> drawn, mc.level, 0);
            assertEquals(modelVertices(layer), drawn.count, block.toString());
        });
    }

    @Test
    void dyedHandleTintsOnlyTheHandleLayerOfDyeableWeapons() {
        TestGame.boot();
        ItemColors colors = Minecraft.getInstance().getItemColors();
        ItemStack dagger = new ItemStack(ModItems.getWeapon(WeaponMaterial.WOOD, WeaponType.DAGGER).get());
        // The undyed handle layer gets the handle's default colour with the alpha forced opaque by
        // the OR with 0xFF000000.
        assertEquals(0xFF000000 | HandleType.BROWN_LEATHER.getFinalDefaultColor(), colors.getColor(dagger, 0));
        dagger.set(DataComponents.DYED_COLOR, new DyedItemColor(0x3355AA, true));
        // A dye of 0x3355AA comes back as 0xFF3355AA, with the same opaque alpha added.
        assertEquals(0xFF3355AA, colors.getColor(dagger, 0));
        // Layer 1 returns -1, meaning it is drawn untinted.
        assertEquals(-1, colors.getColor(dagger, 1));
        // A handle that is not dyeable gets no tint handler at all.
        ItemStack rondel = new ItemStack(ModItems.getWeapon(WeaponMaterial.WOOD, WeaponType.RONDEL_DAGGER).get());
        rondel.set(DataComponents.DYED_COLOR, new DyedItemColor(0x3355AA, true));
        // Even with a dye set, the rondel dagger's layer 0 stays at -1.
        assertEquals(-1, colors.getColor(rondel, 0));
    }

    @Test
    void blockingPropertyIsOneOnlyForTheStackInUse() {
        LocalPlayer player = TestGame.startWorld();
        // The property is looked up by its id megasarms:blocking.
        ResourceLocation blocking = ResourceLocation.fromNamespaceAndPath("megasarms", "blocking");
        ItemStack sword = new ItemStack(ModItems.getWeapon(WeaponMaterial.GOLD, WeaponType.ARMING_SWORD).get());
        player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        // The off-hand holds a copy: the same item, but a separate stack, so the property has to
        // tell the two stacks apart.
        player.setItemInHand(InteractionHand.OFF_HAND, sword.copy());
        var property = ItemProperties.getProperty(sword, blocking);
        // Before any use the property reads 0.
        assertEquals(0.0F, property.call(sword, Minecraft.getInstance().level, player, 0));
        player.startUsingItem(InteractionHand.MAIN_HAND);
        // Once the main hand starts using its sword, that stack reads 1 while the equal off-hand
        // stack still reads 0.
        assertEquals(1.0F, property.call(sword, Minecraft.getInstance().level, player, 0));
        assertEquals(0.0F, property.call(player.getOffhandItem(), Minecraft.getInstance().level, player, 0));
        // The two weapons outside the material and type grid get it too.
        assertNotNull(ItemProperties.getProperty(new ItemStack(ModItems.THE_PIG.get()), blocking));
        assertNotNull(ItemProperties.getProperty(new ItemStack(ModItems.WOODEN_CUDGEL.get()), blocking));
    }

    @Test
    void bloodProvidersMakeParticlesThatDieAfterTheirLifetime() {
        TestGame.startWorld();
        Minecraft mc = Minecraft.getInstance();
        // Both particle types create a BloodDripParticle, placed at height 70 with no speed.
        assertInstanceOf(BloodDripParticle.class, mc.particleEngine.createParticle(ModParticles.BLOOD_DRIP.get(), 0, 70, 0, 0, 0, 0));
        assertInstanceOf(BloodDripParticle.class, mc.particleEngine.createParticle(ModParticles.BLOOD_SPLASH.get(), 0, 70, 0, 0, 0, 0));
        // countParticles returns its count as text, so the expected values are strings.
        assertEquals("2", mc.particleEngine.countParticles());
        // Lifetime is 20 to 29 ticks; the tick after it removes the particle.
        for (int i = 0; i < 20; i++) mc.particleEngine.tick();
        assertEquals("2", mc.particleEngine.countParticles());
        // Ticks 21 to 30 take place here; a particle with the longest lifetime, 29, is removed on
        // the 30th tick, which is the last one in this loop.
        for (int i = 20; i < 30; i++) mc.particleEngine.tick();
        assertEquals("0", mc.particleEngine.countParticles());
    }
}

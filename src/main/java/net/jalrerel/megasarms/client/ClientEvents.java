/*
 * Wires the mod's client-side visuals into NeoForge registration events. Setup adds a "blocking"
 * model property to every material-by-type weapon plus two standalone items. Tint handlers, menu
 * screens, model layers, block entity renderers, station item renderers and particle providers are
 * each registered in their own event handler. The layer definitions registered here are what the
 * station renderers bake. The item renderers are therefore built lazily, so they are not created
 * before those layers exist.
 */
package net.jalrerel.megasarms.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.google.common.base.Suppliers;

import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.block.entity.ModBlockEntities;
import net.jalrerel.megasarms.client.models.ForgeModel;
import net.jalrerel.megasarms.client.models.NetherForgeModel;
import net.jalrerel.megasarms.client.models.WorkbenchModel;
import net.jalrerel.megasarms.client.renderer.ForgeItemRenderer;
import net.jalrerel.megasarms.client.renderer.ForgeRenderer;
import net.jalrerel.megasarms.client.renderer.NetherForgeItemRenderer;
import net.jalrerel.megasarms.client.renderer.NetherForgeRenderer;
import net.jalrerel.megasarms.client.renderer.WorkbenchItemRenderer;
import net.jalrerel.megasarms.client.renderer.WorkbenchRenderer;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.jalrerel.megasarms.particle.ModParticles;
import net.jalrerel.megasarms.particle.custom.BloodDripParticle;
import net.jalrerel.megasarms.screen.ForgeMinigameScreen;
import net.jalrerel.megasarms.screen.ForgeSelectionScreen;
import net.jalrerel.megasarms.screen.ModMenuTypes;
import net.jalrerel.megasarms.screen.NetherForgeMinigameScreen;
import net.jalrerel.megasarms.screen.NetherForgeSelectionScreen;
import net.jalrerel.megasarms.screen.WorkbenchScreen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Client-only registrations: item model properties, menu screens, item tints, block entity models
 * and renderers, the station item renderers, and particles.
 */
public class ClientEvents {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Deferred to the main thread because ItemProperties registration is not meant to run
        // during the parallel mod setup phase.
        event.enqueueWork(() -> {
            // Covers the full cross product, so with M materials and T types there are M×T weapons
            // plus the two standalone items below.
            for(WeaponMaterial material : WeaponMaterial.values()) {
                for(WeaponType type : WeaponType.values()) {
                    registerBlockingProperty(ModItems.getWeapon(material, type).get());
                }
            }
            registerBlockingProperty(ModItems.THE_PIG.get());
            registerBlockingProperty(ModItems.WOODEN_CUDGEL.get());
        });
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.FORGE_SELECTION_MENU.get(), (menu, inv, title) -> new ForgeSelectionScreen(menu, inv, title));
        event.register(ModMenuTypes.FORGE_MINIGAME_MENU.get(), (menu, inv, title) -> new ForgeMinigameScreen(menu, inv, title));
        event.register(ModMenuTypes.NETHER_FORGE_SELECTION_MENU.get(), (menu, inv, title) -> new NetherForgeSelectionScreen(menu, inv, title));
        event.register(ModMenuTypes.NETHER_FORGE_MINIGAME_MENU.get(), (menu, inv, title) -> new NetherForgeMinigameScreen(menu, inv, title));
        event.register(ModMenuTypes.WORKBENCH_MENU.get(), (menu, inv, title) -> new WorkbenchScreen(menu, inv, title));
    }

    @SubscribeEvent
    public static void registerItemColorHandlers(RegisterColorHandlersEvent.Item event) {
        // Only weapons whose handle type is dyeable get a tint handler; the other weapons keep
        // their texture colours untouched.
        List<DeferredHolder<Item, ? extends Item>> dyeableWeapons = new ArrayList<>();

        for(WeaponMaterial material : WeaponMaterial.values()) {
            for(WeaponType type : WeaponType.values()) {
                if(type.getHandleType().isDyeable()) {
                    dyeableWeapons.add(ModItems.getWeapon(material, type));
                }
            }
        }

        // Tint layer 0 takes the stack's colour and every other layer returns -1, meaning no tint.
        // The cast holds because only ModItems weapons collected above are registered.
        event.getItemColors()
                .register(
                        (stack, tintIndex) -> (tintIndex == 0) ? ((ModWeapons) stack.getItem()).getColor(stack) : -1,
                        dyeableWeapons.stream().map(DeferredHolder::get).toArray(Item[]::new)
                );
    }

    /**
     * The predicate yields 1.0 only while an entity is actively using this exact stack, compared
     * by reference. A stack in an inventory slot, on the ground or with no holder (null entity)
     * reads 0.0.
     */
    private static void registerBlockingProperty(Item item) {
        ItemProperties.register(
                item,
                ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"),
                (stack, level, entity, seed) -> entity != null && entity.isUsingItem() && entity.getUseItem() == stack ? 1.0F : 0.0F
        );
    }

    /**
     * Each station renderer looks up its model by LAYER_LOCATION, so a missing definition here
     * would break that renderer when it bakes its model.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ForgeModel.LAYER_LOCATION, ForgeModel::createBodyLayer);
        event.registerLayerDefinition(WorkbenchModel.LAYER_LOCATION, WorkbenchModel::createBodyLayer);
        event.registerLayerDefinition(NetherForgeModel.LAYER_LOCATION, NetherForgeModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.FORGE_BE.get(), ForgeRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.WORKBENCH_BE.get(), WorkbenchRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.NETHER_FORGE_BE.get(), NetherForgeRenderer::new);
    }

    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // The station block items have builtin/entity models, so these renderers draw them.
        event.registerItem(customRenderer(ForgeItemRenderer::new), ModBlocks.FORGE_BLOCK.get().asItem());
        event.registerItem(customRenderer(WorkbenchItemRenderer::new), ModBlocks.WORKBENCH_BLOCK.get().asItem());
        event.registerItem(customRenderer(NetherForgeItemRenderer::new), ModBlocks.NETHER_FORGE_BLOCK.get().asItem());
    }

    private static IClientItemExtensions customRenderer(Supplier<BlockEntityWithoutLevelRenderer> pRenderer) {
        // Built on first use: this event fires before the entity model layers the renderers bake
        // are loaded.
        Supplier<BlockEntityWithoutLevelRenderer> renderer = Suppliers.memoize(pRenderer::get);
        // Only the custom renderer hook is overridden; all other client item behaviour keeps the
        // interface defaults.
        return new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return renderer.get();
            }
        };
    }

    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.BLOOD_DRIP.get(), BloodDripParticle.Provider::new);
        // Splash uses the same particle class as the drip, differing only in which provider builds
        // it from the sprite set.
        event.registerSpriteSet(ModParticles.BLOOD_SPLASH.get(), BloodDripParticle.SplashProvider::new);
    }
}

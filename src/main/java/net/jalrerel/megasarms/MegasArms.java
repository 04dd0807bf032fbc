/*
 * Entry point that the mod loader builds with the mod event bus and its container. The constructor
 * hands the mod bus to each deferred register holder so their entries are added when the
 * registries fill. It also attaches lifecycle listeners for common setup, networking, data
 * generation and client events, and puts game-time handlers on the global bus. Four config specs
 * are tied to their files. Common setup later starts the mob equipment and armor managers. On a
 * client only, a setup step gives three blocks a cutout render layer.
 */
package net.jalrerel.megasarms;

import com.mojang.logging.LogUtils;

import net.jalrerel.megasarms.advancements.ModCriteria;
import net.jalrerel.megasarms.attributes.ModAttributes;
import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.block.entity.ModBlockEntities;
import net.jalrerel.megasarms.capability.GuardCapabilities;
import net.jalrerel.megasarms.client.ClientEvents;
import net.jalrerel.megasarms.datagen.DataGenerators;
import net.jalrerel.megasarms.effect.ModEffects;
import net.jalrerel.megasarms.event.ModEventBusEvents;
import net.jalrerel.megasarms.event.ModEvents;
import net.jalrerel.megasarms.item.ModArmorMaterials;
import net.jalrerel.megasarms.item.ModCreativeModeTab;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.networking.ModMessages;
import net.jalrerel.megasarms.particle.ModParticles;
import net.jalrerel.megasarms.recipe.ModRecipes;
import net.jalrerel.megasarms.screen.ModMenuTypes;
import net.jalrerel.megasarms.world.spawning.MobArmorManager;
import net.jalrerel.megasarms.world.spawning.MobEquipmentManager;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(MegasArms.MOD_ID)
public class MegasArms
{
    public static final String MOD_ID = "megasarms";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registration happens here because the deferred registers must be attached to the mod bus
     * before the registry events fire; a holder's get() fails if its register was never attached.
     */
    public MegasArms(IEventBus modEventBus, ModContainer modContainer) {
        ModCreativeModeTab.register(modEventBus);

        ModEffects.register(modEventBus);

        ModParticles.register(modEventBus);

        ModItems.register(modEventBus);

        ModBlocks.register(modEventBus);

        ModAttributes.register(modEventBus);

        ModRecipes.register(modEventBus);

        ModBlockEntities.register(modEventBus);

        ModMenuTypes.register(modEventBus);

        ModCriteria.register(modEventBus);

        GuardCapabilities.register(modEventBus);

        // Common setup runs after registration, so the spawn managers below can read registered
        // items.
        modEventBus.addListener(this::commonSetup);

        modEventBus.addListener(ModMessages::register);

        // Registering a class, not an instance, subscribes only its static event handler methods.
        modEventBus.register(ClientEvents.class);

        modEventBus.addListener(DataGenerators::gatherData);

        modEventBus.register(ModEventBusEvents.class);

        ModArmorMaterials.register(modEventBus);

        // NeoForge.EVENT_BUS is the game bus, separate from the mod bus, so gameplay handlers go
        // there rather than on modEventBus.
        NeoForge.EVENT_BUS.register(ModEvents.class);

        // The dist check keeps the client-only render layer calls from being wired up on a
        // dedicated server.
        if(FMLEnvironment.dist == Dist.CLIENT)
            modEventBus.addListener(ClientModEvents::onClientSetup);

        // SERVER configs load with each world, so these two can differ per save, while the COMMON
        // ones below load at startup on both sides.
        modContainer.registerConfig(ModConfig.Type.SERVER, net.jalrerel.megasarms.config.ModConfig.GENERAL_SPEC, "megasarms/general.toml");
        modContainer.registerConfig(ModConfig.Type.SERVER, net.jalrerel.megasarms.config.ModConfig.WEAPONS_SPEC, "megasarms/weapon_customization.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, net.jalrerel.megasarms.config.ModConfig.SPAWNS_SPEC, MOD_ID + "-custom_mob_equipment.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, net.jalrerel.megasarms.config.ModConfig.FORGE_SPEC, MOD_ID + "-forge.toml");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs the lambda on the main thread after the parallel setup stage, so the
        // managers are not started from a worker thread.
        event.enqueueWork(() -> {
            MobEquipmentManager.initialize();
            MobArmorManager.initialize();
            LOGGER.info("MegasArms common setup complete.");
        });
    }

    public static class ClientModEvents {
        public static void onClientSetup(FMLClientSetupEvent event) {
            // A cutout layer draws fully transparent texture pixels as holes; these blocks' models
            // need that to show through their gaps.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.FORGE_BLOCK.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.WORKBENCH_BLOCK.get(), RenderType.cutout());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.NETHER_FORGE_BLOCK.get(), RenderType.cutout());
        }
    }
}

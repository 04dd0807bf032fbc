/*
 * Registers the forge, workbench and nether forge block entity types under the megasarms namespace
 * through one deferred register. Each type pairs a block entity constructor with the one block it
 * may sit on. The blocks are looked up only when the supplier runs at registration time.
 */
package net.jalrerel.megasarms.block.entity;

import net.jalrerel.megasarms.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "megasarms");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ForgeBlockEntity>> FORGE_BE =
            BLOCK_ENTITIES.register("forge_be", () -> BlockEntityType.Builder.of(
                    ForgeBlockEntity::new, ModBlocks.FORGE_BLOCK.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WorkbenchBlockEntity>> WORKBENCH_BE =
            BLOCK_ENTITIES.register("workbench_be", () -> BlockEntityType.Builder.of(
                    WorkbenchBlockEntity::new, ModBlocks.WORKBENCH_BLOCK.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetherForgeBlockEntity>> NETHER_FORGE_BE =
            BLOCK_ENTITIES.register("nether_forge_be", () -> BlockEntityType.Builder.of(
                    NetherForgeBlockEntity::new, ModBlocks.NETHER_FORGE_BLOCK.get()).build(null));

    /**
     * Attaches the deferred register to the given bus. This must happen before FORGE_BE.get() is
     * used, which ForgeBlockEntity's constructor calls.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}

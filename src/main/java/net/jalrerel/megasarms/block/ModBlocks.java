/*
 * Registers the mod's blocks in one deferred register and pairs each block with a block item of
 * the same id. registerBlock adds the block to BLOCKS and the item to ModItems.ITEMS, so
 * ModBlocks' static fields must have initialized before item registration runs. register hooks
 * BLOCKS onto the mod event bus.
 */
package net.jalrerel.megasarms.block;

import java.util.function.Supplier;

import net.jalrerel.megasarms.MegasArms;
import net.jalrerel.megasarms.item.ModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's blocks. Each one also gets a block item of the same id, registered through
 * ModItems.ITEMS.
 */
public class ModBlocks {
    /**
     * Entries land in the "megasarms" namespace once BLOCKS is hooked onto the bus by register.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MegasArms.MOD_ID);

    /**
     * strength with one value sets hardness and blast resistance to the same 3.5; the block drops
     * only when mined with a suitable tool.
     */
    public static final DeferredHolder<Block, ForgeBlock> FORGE_BLOCK = registerBlock("forge_block",
            () -> new ForgeBlock(BlockBehaviour.Properties.of().strength(3.5f).requiresCorrectToolForDrops().sound(SoundType.ANVIL)));

    /**
     * Hardness 5, blast resistance 1200, so explosions barely touch it.
     */
    public static final DeferredHolder<Block, NetherForgeBlock> NETHER_FORGE_BLOCK = registerBlock("nether_forge_block",
            () -> new NetherForgeBlock(BlockBehaviour.Properties.of().strength(5.0f, 1200.0f).requiresCorrectToolForDrops().sound(SoundType.NETHERITE_BLOCK)));

    /**
     * The only block here without requiresCorrectToolForDrops, so it drops even when broken by
     * hand.
     */
    public static final DeferredHolder<Block, WorkbenchBlock> WORKBENCH_BLOCK = registerBlock("workbench_block",
            () -> new WorkbenchBlock(BlockBehaviour.Properties.of().strength(2.5f).sound(SoundType.WOOD)));

    public static final DeferredHolder<Block, Block> STEEL_BLOCK = registerBlock("steel_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(5.0f, 6.0f).requiresCorrectToolForDrops().sound(SoundType.METAL)));

    /**
     * The block item is looked up through the block holder when items register, which happens
     * after blocks.
     */
    private static <T extends Block> DeferredHolder<Block, T> registerBlock(String pName, Supplier<T> pBlock) {
        DeferredHolder<Block, T> block = BLOCKS.register(pName, pBlock);
        // The item takes the same name, so block and item share the id "megasarms:<name>", for
        // example "megasarms:steel_block".
        ModItems.ITEMS.register(pName, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}

// Stand-in for Minecraft 1.21.1: chunk render layer per block, recorded (default solid).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ItemBlockRenderTypes {
    /**
     * This map is empty at start here; Minecraft's map comes filled with the layers of vanilla
     * blocks.
     */
    private static final Map<Block, RenderType> TYPE_BY_BLOCK = new ConcurrentHashMap<>();
    private static final RenderType SOLID = new RenderType("solid", null);

    @Deprecated
    public static void setRenderLayer(Block block, RenderType type) {
        TYPE_BY_BLOCK.put(block, type);
    }

    public static RenderType getChunkRenderType(BlockState state) {
        return TYPE_BY_BLOCK.getOrDefault(state.getBlock(), SOLID);
    }
}

// Stand-in for Minecraft 1.21.1: the dyed_color component.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb, boolean showInTooltip) {
}

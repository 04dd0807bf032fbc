// Stand-in for Minecraft 1.21.1: client options (only what the mod reads).
package net.minecraft.client;

public class Options {
    public boolean advancedItemTooltips;
}

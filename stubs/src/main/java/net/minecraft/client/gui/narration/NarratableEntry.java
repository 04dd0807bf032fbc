// Stand-in for Minecraft 1.21.1: an element that can be narrated.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    void updateNarration(NarrationElementOutput narrationElementOutput);
}

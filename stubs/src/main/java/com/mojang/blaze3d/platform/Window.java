// Stand-in for Blaze3D (Minecraft 1.21.1): the game window, fixed 1280x720 at GUI scale 3.
package com.mojang.blaze3d.platform;

public final class Window {
    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}

// Stand-in for Minecraft 1.21.1: a shader program handle (no GL program behind it).
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

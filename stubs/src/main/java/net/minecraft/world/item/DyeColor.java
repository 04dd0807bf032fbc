// Stand-in for Minecraft 1.21.1: the 16 dye colours (1.21.1 ids and firework colours).
package net.minecraft.world.item;

/**
 * Minecraft's texture, text and map colours and its byId and byName lookups are absent from this
 * stub.
 */
public enum DyeColor {
    WHITE(0, "white", 15790320),
    ORANGE(1, "orange", 15435844),
    MAGENTA(2, "magenta", 12801229),
    LIGHT_BLUE(3, "light_blue", 6719955),
    YELLOW(4, "yellow", 14602026),
    LIME(5, "lime", 4312372),
    PINK(6, "pink", 14188952),
    GRAY(7, "gray", 4408131),
    LIGHT_GRAY(8, "light_gray", 11250603),
    CYAN(9, "cyan", 2651799),
    PURPLE(10, "purple", 8073150),
    BLUE(11, "blue", 2437522),
    BROWN(12, "brown", 5320730),
    GREEN(13, "green", 3887386),
    RED(14, "red", 11743532),
    BLACK(15, "black", 1973019);

    private final int id;
    private final String name;
    private final int fireworkColor;

    DyeColor(int id, String name, int fireworkColor) {
        this.id = id;
        this.name = name;
        this.fireworkColor = fireworkColor;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public int getFireworkColor() { return fireworkColor; }
}

// Stand-in for Minecraft 1.21.1: the 16 dye colours (1.21.1 ids and colour values).
package net.minecraft.world.item;

public enum DyeColor {
    WHITE(0, "white", 16383998, 15790320, 16777215),
    ORANGE(1, "orange", 16351261, 15435844, 16738335),
    MAGENTA(2, "magenta", 13061821, 12801229, 16711935),
    LIGHT_BLUE(3, "light_blue", 3847130, 6719955, 10141901),
    YELLOW(4, "yellow", 16701501, 14602026, 16776960),
    LIME(5, "lime", 8439583, 4312372, 12582656),
    PINK(6, "pink", 15961002, 14188952, 16738740),
    GRAY(7, "gray", 4673362, 4408131, 8421504),
    LIGHT_GRAY(8, "light_gray", 10329495, 11250603, 13882323),
    CYAN(9, "cyan", 1481884, 2651799, 65535),
    PURPLE(10, "purple", 8991416, 8073150, 10494192),
    BLUE(11, "blue", 3949738, 2437522, 255),
    BROWN(12, "brown", 8606770, 5320730, 9127187),
    GREEN(13, "green", 6192150, 3887386, 65280),
    RED(14, "red", 11546150, 11743532, 16711680),
    BLACK(15, "black", 1908001, 1973019, 0);

    private final int id;
    private final String name;
    private final int textureDiffuseColor;
    private final int fireworkColor;
    private final int textColor;

    DyeColor(int id, String name, int textureDiffuseColor, int fireworkColor, int textColor) {
        this.id = id;
        this.name = name;
        this.textureDiffuseColor = 0xFF000000 | textureDiffuseColor;
        this.fireworkColor = fireworkColor;
        this.textColor = textColor;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getSerializedName() { return name; }
    public int getTextureDiffuseColor() { return textureDiffuseColor; }
    public int getFireworkColor() { return fireworkColor; }
    public int getTextColor() { return textColor; }

    public static DyeColor byId(int id) {
        DyeColor[] values = values();
        return id >= 0 && id < values.length ? values[id] : WHITE;
    }
}

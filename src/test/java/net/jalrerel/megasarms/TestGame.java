package net.jalrerel.megasarms;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Boots the mod once through the stand-in loader, as the start does (client dist, so both sides),
 * and starts local worlds with one player.
 */
public final class TestGame {
    public static final Path RUN_DIR = Path.of(System.getProperty("testRunDir", "target/test-run"));

    private TestGame() {
    }

    public static void boot() {
        ModLoader.boot(Dist.CLIENT, RUN_DIR);
    }

    /** A new world with one player, joined by the client. */
    public static LocalPlayer startWorld() {
        boot();
        return Minecraft.getInstance().startLocalWorld("Tester");
    }

    public static MinecraftServer server() {
        return Minecraft.getInstance().getSingleplayerServer();
    }

    public static ServerLevel level() {
        return server().overworld();
    }

    public static ServerPlayer player() {
        return server().getLocalPlayer();
    }

    /**
     * Runs body with the first {@code key = ...} after {@code [section]} of a config file (under
     * RUN_DIR/config) set to value, then restores the file and reloads the configs.
     */
    public static void withConfigValue(String file, String section, String key, String value, Runnable body) throws IOException {
        boot();
        Path path = RUN_DIR.resolve("config").resolve(file);
        String original = Files.readString(path);
        int k = original.indexOf(key + " = ", original.indexOf("[" + section + "]"));
        try {
            Files.writeString(path, original.substring(0, k) + key + " = " + value + original.substring(original.indexOf('\n', k)));
            ModLoader.loadConfigs();
            body.run();
        } finally {
            Files.writeString(path, original);
            ModLoader.loadConfigs();
        }
    }

    /** Runs server then client ticks. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server().tick();
            Minecraft.getInstance().tick();
        }
    }
}

package net.jalrerel.megasarms;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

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

    /** A test body that may throw; E is inferred, so bodies without checked exceptions add none. */
    public interface Body<E extends Exception> {
        void run() throws E;
    }

    /**
     * Runs body with a config file (under RUN_DIR/config) replaced by edit applied to its text, then
     * restores the file and reloads the configs.
     */
    public static <E extends Exception> void withConfig(String file, UnaryOperator<String> edit, Body<E> body) throws IOException, E {
        boot();
        Path path = RUN_DIR.resolve("config").resolve(file);
        String original = Files.readString(path);
        try {
            Files.writeString(path, edit.apply(original));
            ModLoader.loadConfigs();
            body.run();
        } finally {
            Files.writeString(path, original);
            ModLoader.loadConfigs();
        }
    }

    /** Runs body with the first {@code key = ...} after {@code [section]} of a config file set to value. */
    public static void withConfigValue(String file, String section, String key, String value, Runnable body) throws IOException {
        withConfig(file, toml -> set(toml, "[" + section + "]", key, value), body::run);
    }

    /** Sets the first {@code key = ...} of the TOML text after the first occurrence of after. */
    public static String set(String toml, String after, String key, String value) {
        int k = toml.indexOf(key + " = ", toml.indexOf(after));
        return toml.substring(0, k) + key + " = " + value + toml.substring(toml.indexOf('\n', k));
    }

    /** Runs server then client ticks. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server().tick();
            Minecraft.getInstance().tick();
        }
    }
}

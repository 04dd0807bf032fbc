/*
 * Starts the mod for a dev run and prints a report, or with the "data" arguments runs data
 * generation instead. main boots the mod, opens a singleplayer world and ticks server and client
 * once. It then prints the per-registry entry counts in the mod's namespace, the bound weapon
 * holders, the config files and the recipe counts on both sides. Last it prints what the JEI
 * runtime collected. runData skips the world: it constructs the mod, posts GatherDataEvent on the
 * mod's bus and runs the generator.
 */
package example;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import mezz.jei.library.startup.JeiStarter;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The start: boots the mod through the stand-in loader (client dist, so both sides), starts the
 * world with one player, prints what the mod registered and loaded, and exits.
 * With {@code data <dir>} it runs data generation into {@code <dir>} instead.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        // The run directory comes from the "runDir" system property and falls back to "run" in the
        // working directory.
        Path runDir = Path.of(System.getProperty("runDir", "run"));
        // Only "data" followed by an output path picks data generation; "data" on its own falls
        // through to the normal boot.
        if (args.length >= 2 && args[0].equals("data")) {
            runData(runDir, Path.of(args[1]));
            return;
        }
        // Booting with the client dist loads both client and server sides in one process, which
        // the client-side reads further down need.
        ModContainer mod = ModLoader.boot(Dist.CLIENT, runDir);
        String modId = mod.getModId();
        Minecraft.getInstance().startLocalWorld("Dev");
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        ServerPlayer player = server.getLocalPlayer();
        // One server tick and then one client tick run before any registry, recipe or JEI state is
        // read.
        server.tick();
        Minecraft.getInstance().tick();
        System.out.println("world started with player " + player.getName().getString());

        System.out.println(modId + " registered:");
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            // Counts only ids whose namespace equals the mod id, so vanilla entries in a shared
            // registry are left out; registries with a count of zero are not printed.
            long count = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).count();
            if (count > 0)
                System.out.printf("  %-28s %d%n", registry.key().location(), count);
        }
        // Walks every material and type pair and counts the holders already bound to a registered
        // item. With every pair registered, this equals the number of materials times the number
        // of types.
        long weapons = Stream.of(WeaponMaterial.values())
                .flatMap(m -> Stream.of(WeaponType.values()).map(t -> ModItems.getWeapon(m, t)))
                .filter(DeferredHolder::isBound).count();
        System.out.println("  (items include " + weapons + " weapons <material>_<type>)");
        System.out.println("configs loaded:");
        for (ModConfig config : mod.getConfigs())
            System.out.printf("  %-6s %s%n", config.getType(), ModLoader.configFile(config));
        // The server's recipe manager and the client level's recipe manager are counted
        // separately, so a gap between the two numbers shows recipes that did not reach the
        // client.
        System.out.println("recipes loaded: server " + server.getRecipeManager().getRecipes().size()
                + ", client " + Minecraft.getInstance().level.getRecipeManager().getRecipes().size());
        JeiStarter jei = JeiStarter.runtime();
        System.out.println("JEI got " + jei.categories.size() + " categories, "
                + jei.recipes.values().stream().mapToInt(List::size).sum() + " recipes");
    }

    /**
     * Generates into output without booting the mod or opening a world; runDir is only handed to
     * construct.
     */
    private static void runData(Path runDir, Path output) throws Exception {
        ModContainer mod = ModLoader.construct(Dist.CLIENT, runDir);
        DataGenerator generator = new DataGenerator(output);
        // The existing-file check is on over the mod's own resources (textures, models), as in the game's data run.
        ExistingFileHelper files = new ExistingFileHelper(List.of(Path.of("src/main/resources")), Set.of(), true);
        // The lookup is an already completed future over the built-in registries, so providers
        // that wait on it go on at once.
        var lookup = CompletableFuture.<HolderLookup.Provider>completedFuture(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
        // The config names only this mod's id, so only its data is gathered.
        var config = new GatherDataEvent.DataGeneratorConfig(Set.of(mod.getModId()), lookup, true, true);
        // Handlers of this event, such as DataGenerators.gatherData, add their providers to the
        // generator here; this has to come before run, which writes only the providers added so
        // far.
        mod.getEventBus().post(new GatherDataEvent(mod, generator, config, files));
        generator.run();
        System.out.println("data generated into " + output);
    }
}

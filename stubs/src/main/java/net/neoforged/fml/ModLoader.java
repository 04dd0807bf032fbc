// Stand-in for NeoForge 1.21.1 (FML): the loading sequence — construct the mod, fill registries, load configs, setup.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import mezz.jei.library.startup.JeiStarter;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * One mod (the one annotated with @Mod under {@link #MOD_PACKAGE}), loaded once per JVM:
 * {@link #boot} = {@link #construct} (mod instance, @EventBusSubscriber classes, COMMON/CLIENT configs,
 * RegisterEvent per registry) + {@link #setup} (SERVER configs, as when the world starts; common setup,
 * client setup on the client dist, payloads, attributes, then the client registration events).
 * Config files: {@code <runDir>/config/<file name>}.
 * Other mods can be marked present with the system property {@code fml.extraMods} (e.g. "epicfight").
 */
public class ModLoader {
    public static final String MOD_PACKAGE = "net.jalrerel.megasarms";
    /** Registries that must be filled before others (items need their blocks, attributes, materials...). */
    private static final List<ResourceKey<?>> FIRST = List.of(Registries.SOUND_EVENT, Registries.ATTRIBUTE,
            Registries.MOB_EFFECT, Registries.PARTICLE_TYPE, Registries.DATA_COMPONENT_TYPE, Registries.ARMOR_MATERIAL,
            Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM);

    /** Vanilla content holders, initialised first (what Bootstrap.bootStrap() does); missing ones are skipped. */
    private static final List<String> VANILLA = List.of("net.minecraft.sounds.SoundEvents",
            "net.minecraft.core.component.DataComponents", "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.item.ArmorMaterials", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.inventory.MenuType",
            "net.minecraft.world.item.crafting.RecipeType", "net.minecraft.world.item.crafting.RecipeSerializer",
            "net.minecraft.advancements.CriteriaTriggers", "net.minecraft.world.item.CreativeModeTabs",
            "net.neoforged.neoforge.registries.NeoForgeRegistries");

    static {
        // the event bus logs through log4j-api; without log4j-core its own simple logger is used quietly
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static ModContainer container;
    /** The mod's classes, scanned once at construction. */
    private static List<Class<?>> classes;
    private static Path runDir;
    private static boolean setupDone;

    /** Boots the mod on the given side with run folder {@code run}; later calls return the same container. */
    public static ModContainer boot(Dist dist) {
        return boot(dist, Path.of("run"));
    }

    public static synchronized ModContainer boot(Dist dist, Path runDirectory) {
        construct(dist, runDirectory);
        setup();
        return container;
    }

    /** Mod construction, event subscribers, registries and configs (what a data run needs). */
    public static synchronized ModContainer construct(Dist dist, Path runDirectory) {
        if (container != null)
            return container;
        FMLEnvironment.dist = dist;
        runDir = runDirectory;
        for (String name : VANILLA) {
            try {
                Class.forName(name, true, ModLoader.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // not part of the stand-in: nothing to bootstrap
            }
        }
        for (String id : System.getProperty("fml.extraMods", "").split(","))
            if (!id.isBlank())
                ModList.get().add(id.trim());
        classes = scan(MOD_PACKAGE);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class in " + MOD_PACKAGE));
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build();
        container = new ModContainer(modId, modBus);
        ModList.get().add(modId);
        instantiate(modClass, modBus);
        loadConfigs();

        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !List.of(sub.value()).contains(dist))
                continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        // JEI, loaded beside the mod on the client, starts its runtime once the client has the server's recipes
        if (dist == Dist.CLIENT)
            NeoForge.EVENT_BUS.addListener(RecipesUpdatedEvent.class, JeiStarter::onRecipesUpdated);

        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        registries.sort((a, b) -> Integer.compare(order(a), order(b)));
        for (Registry<?> registry : registries)
            modBus.post(new RegisterEvent(registry.key(), registry));
        return container;
    }

    /** Setup events (once); the mod must have been constructed. */
    public static synchronized void setup() {
        if (setupDone)
            return;
        setupDone = true;
        loadConfigs();
        IEventBus modBus = container.getEventBus();
        postAndRunWork(modBus, new FMLCommonSetupEvent());
        if (FMLEnvironment.dist == Dist.CLIENT)
            postAndRunWork(modBus, new FMLClientSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new EntityAttributeModificationEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.post(new RegisterClientExtensionsEvent());
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            Minecraft mc = Minecraft.getInstance();
            modBus.post(new RegisterColorHandlersEvent.Item(mc.getItemColors(), mc.getBlockColors()));
            modBus.post(new RegisterParticleProvidersEvent(mc.particleEngine));
        }
    }

    /**
     * (Re)reads the registered configs from {@code <runDir>/config/<file name>} (SERVER ones once setup
     * ran): missing or invalid values (and missing files) are written with their defaults, then the
     * spec reads the file's values. Call it again after editing a file to load the new values.
     */
    public static synchronized void loadConfigs() {
        for (ModConfig config : container.getConfigs()) {
            if (config.getType() == ModConfig.Type.CLIENT && FMLEnvironment.dist != Dist.CLIENT
                    || config.getType() == ModConfig.Type.SERVER && !setupDone)
                continue;
            Path file = configFile(config);
            try {
                Files.createDirectories(file.getParent());
            } catch (IOException e) {
                throw new IllegalStateException("Cannot create config folder for " + file, e);
            }
            try (CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
                boolean existed = Files.exists(file);
                data.load();
                if (!existed || !config.getSpec().isCorrect(data)) {
                    config.getSpec().correct(data);
                    data.save();
                }
                config.getSpec().acceptConfig(CommentedConfig.copy(data));
            }
        }
    }

    public static Path configFile(ModConfig config) {
        return runDir.resolve("config").resolve(config.getFileName());
    }

    private static void postAndRunWork(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runEnqueuedWork();
    }

    private static int order(Registry<?> registry) {
        int i = FIRST.indexOf(registry.key());
        return i < 0 ? FIRST.size() : i;
    }

    /** The mod constructor may take IEventBus, ModContainer and Dist in any order, as in FML. */
    private static Object instantiate(Class<?> modClass, IEventBus modBus) {
        try {
            Constructor<?> ctor = modClass.getConstructors()[0];
            Object[] args = Stream.of(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? modBus
                    : t == ModContainer.class ? container : t == Dist.class ? FMLEnvironment.dist : null).toArray();
            return ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modClass.getName(), e);
        }
    }

    /** The mod's classes carrying an annotation (what FML's scan data gives other mods, e.g. JEI's @JeiPlugin); after construction. */
    public static List<Class<?>> annotatedBy(Class<? extends java.lang.annotation.Annotation> annotation) {
        return classes.stream().filter(c -> c.isAnnotationPresent(annotation)).toList();
    }

    /** The classes under a package on the class path (folders and jars), loaded without initialising them. */
    private static List<Class<?>> scan(String pkg) {
        String dir = pkg.replace('.', '/');
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(dir))) {
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(dir + "/") && n.endsWith(".class")).forEach(names::add);
                    }
                } else {
                    Path root = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(p -> p.toString().endsWith(".class"))
                                .forEach(p -> names.add(dir + "/" + root.relativize(p).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan " + pkg, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names.stream().distinct().sorted().toList()) {
            try {
                Class<?> c = Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader);
                if (!c.isAnonymousClass() && !c.isSynthetic() && !Modifier.isPrivate(c.getModifiers()))
                    classes.add(c);
            } catch (LinkageError | ClassNotFoundException e) {
                // a class that cannot be loaded here cannot carry an annotation for us either
            }
        }
        return classes;
    }
}

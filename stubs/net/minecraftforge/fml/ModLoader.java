// Stand-in for Forge's mod loader: the host part that reads each META-INF/mods.toml on the
// classpath, constructs the @Mod class of each modId found in the same classes folder, puts its
// @Mod.EventBusSubscriber classes on their buses for the running Dist, and runs common setup.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoader {
    public static final Map<String, ForgeConfigSpec> SERVER_CONFIGS = new LinkedHashMap<>();
    // CLIENT is a game with a window and its own server; DEDICATED_SERVER has no client.
    public static Dist dist = Dist.DEDICATED_SERVER;

    public static void load(Dist runningDist) throws Exception {
        dist = runningDist;
        ClassLoader classLoader = ModLoader.class.getClassLoader();
        Enumeration<URL> modFiles = classLoader.getResources("META-INF/mods.toml");
        while (modFiles.hasMoreElements()) {
            URL modsToml = modFiles.nextElement();
            List<Class<?>> classes = scan(Path.of(modsToml.toURI()).getParent().getParent(), classLoader);
            for (Config mod : new TomlParser().parse(modsToml).<List<Config>>get("mods")) {
                loadMod(mod.get("modId"), classes);
            }
        }
    }

    private static void loadMod(String modId, List<Class<?>> classes) throws Exception {
        IEventBus modEventBus = IEventBus.create();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modId, modEventBus));
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modEventBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modEventBus.post(setup);
        setup.runQueuedWork();
        if (dist == Dist.CLIENT) {
            modEventBus.post(new RegisterGuiOverlaysEvent(Minecraft.m_91087_().overlays));
        }
    }

    // Classes are looked up without initialising them; only the mod's own are then constructed.
    private static List<Class<?>> scan(Path root, ClassLoader classLoader) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, classLoader));
            }
        }
        return classes;
    }
}

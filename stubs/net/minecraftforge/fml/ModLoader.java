// Stand-in for the host: loads one mod the way Forge does, then starts a server for it.
package net.minecraftforge.fml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /**
     * Forge loads every mod in phases and starts no server; here one mod class is constructed, its
     * package's classes with a matching EventBusSubscriber join the game bus, registration fires,
     * and configs load from files named by mod id and type.
     */
    public static MinecraftServer load(Class<?> modClass, Path gameDir) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        MinecraftForge.EVENT_BUS = new EventBus();
        ForgeRegistries.reset();
        loadLanguage(modId);
        EventBus modBus = new EventBus();
        new FMLJavaModLoadingContext(modBus);
        ModLoadingContext context = ModLoadingContext.begin();
        modClass.getDeclaredConstructor().newInstance();

        for (Class<?> type : classesBeside(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) MinecraftForge.EVENT_BUS.register(type);
        }
        modBus.post(new RegisterEvent());
        for (var config : context.configs.entrySet()) {
            String file = modId + "-" + config.getKey().name().toLowerCase() + ".toml";
            config.getValue().load(gameDir.resolve("config").resolve(file));
        }
        MinecraftServer server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        return server;
    }

    private static void loadLanguage(String modId) throws Exception {
        Component.LANG.clear();
        ForgeRegistries.ENTITY_TYPES.getKeys().forEach(id ->
                Component.LANG.put("entity." + id.namespace() + "." + id.path(), capitalize(id.path())));
        try (InputStream in = ModLoader.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
            if (in == null) return;
            Map<String, String> lang = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            Component.LANG.putAll(lang);
        }
    }

    private static String capitalize(String name) {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static List<Class<?>> classesBeside(Class<?> modClass) throws Exception {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
            List<String> names = files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.')).toList();
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) classes.add(Class.forName(name, false, modClass.getClassLoader()));
            return classes;
        }
    }
}

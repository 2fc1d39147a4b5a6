// Stand-in for Forge's mod loader (not the real class): finds the mod through META-INF/mods.toml, builds it and fires the loading events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static boolean done;

    private ModLoader() {}

    /** Loads every mod named by a META-INF/mods.toml on the class path; runs once per JVM. */
    public static synchronized void loadMods() {
        if (done) return;
        done = true;
        Bootstrap.bootStrap();
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) loadModsOf(tomls.nextElement());
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    private static void loadModsOf(URL toml) throws IOException, ReflectiveOperationException, URISyntaxException {
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> classNames = classNamesBeside(toml);
        String table = "";
        for (String line : text.split("\\R")) {
            String t = line.trim();
            // Forge reads mods.toml with a full TOML parser; here a mod id is found only as modId
            // = "…" in double quotes at the start of a line under a [[mods]] header.
            if (t.startsWith("[")) table = t;
            Matcher m = MOD_ID.matcher(t);
            if (table.equals("[[mods]]") && m.lookingAt()) loadMod(m.group(1), classNames);
        }
    }

    private static void loadMod(String modId, List<String> classNames) throws ReflectiveOperationException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : classNames) {
            Class<?> c = Class.forName(name, false, loader);
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = c;
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Forge takes an empty modid to mean the mod that owns the class; here it must match
            // exactly, so such a subscriber is never registered.
            if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) subscribers.add(c);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);

        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(modBus));
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : subscribers) {
            boolean modBusSubscriber = c.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD;
            (modBusSubscriber ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }

        // Forge fires RegisterEvent for every registry; this stub fires it only for these six, in
        // this fixed order.
        List<Registry<?>> order = List.of(BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.f_256975_, BuiltInRegistries.f_256780_,
                BuiltInRegistries.f_257033_, BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB);
        for (Registry<?> registry : order) modBus.post(new RegisterEvent(registry.key(), registry));
        modBus.post(new EntityAttributeCreationEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
        if (FMLEnvironment.dist == Dist.CLIENT) modBus.post(new EntityRenderersEvent.RegisterRenderers());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
            ResourceKey<CreativeModeTab> key = ResourceKey.m_135785_(BuiltInRegistries.CREATIVE_MODE_TAB.key(),
                    BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(tab));
            // Forge fires this while a tab builds its contents; here it comes after buildContents,
            // and each accepted item goes straight into the tab's display items.
            modBus.post(new BuildCreativeModeTabContentsEvent(tab, key));
        }
    }

    /** Every class in the folder or jar that holds this mods.toml, stand-in packages left out. */
    private static List<String> classNamesBeside(URL toml) throws IOException, URISyntaxException {
        List<String> files = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(files::add);
            }
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.filter(p -> p.toString().endsWith(".class")).forEach(p -> files.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<String> names = new ArrayList<>();
        for (String f : files) {
            if (f.startsWith("net/minecraft/") || f.startsWith("net/minecraftforge/") || f.startsWith("com/mojang/")
                    || f.startsWith("software/bernie/") || f.startsWith("com/calnotia/aylelrpgleveling/") || f.equals("module-info.class")) continue;
            names.add(f.substring(0, f.length() - ".class".length()).replace('/', '.'));
        }
        return names;
    }
}

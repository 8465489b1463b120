// Plain stand-in for Forge's net.minecraftforge.fml.ModLoader, made because the real game can't be had here.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

/** Host: does the loader's part for one mod in this JVM (its classes keep static state, so it loads once). */
public final class ModLoader {
    /** The class file of an annotated subscriber names this descriptor, so other classes are never loaded. */
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    private static Class<?> loaded;
    private static Dist side;
    private static IEventBus modBus;

    private ModLoader() {
    }

    public static synchronized void load(Class<?> modClass, Dist loadSide) {
        if (loaded != null) {
            if (loaded == modClass && side == loadSide) {
                return;
            }
            throw new IllegalStateException("already loaded " + loaded.getName() + " on " + side);
        }
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass.getName() + " has no @Mod");
        }
        loaded = modClass;
        side = loadSide;
        modBus = new IEventBus();

        FMLJavaModLoadingContext.setCurrent(modBus);
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("constructing " + modClass.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            FMLJavaModLoadingContext.setCurrent(null);
        }
        // Subscriber classes come from searching the bytes of the mod's own directory or jar for
        // the annotation descriptor, not from Forge's annotation scan; isAnnotationPresent then
        // drops any class that only mentions the descriptor.
        for (Class<?> subscriber : subscribers(modClass)) {
            Mod.EventBusSubscriber info = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            boolean ours = info.modid().isEmpty() || info.modid().equals(mod.value());
            if (ours && Arrays.asList(info.value()).contains(side)) {
                (info.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
            }
        }
        Component.loadLanguage(mod.value());

        // Blocks before items and block entity types, which take blocks; the tab's contents are read lazily.
        for (var key : List.of(Registries.f_256747_, Registries.f_256913_, Registries.f_256939_,
                Registries.f_256922_, Registries.f_256798_, Registries.f_279569_)) {
            // Only these six registries get a RegisterEvent, in this fixed order, where Forge
            // posts one for every registry.
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new EntityAttributeCreationEvent());
        if (side == Dist.CLIENT) {
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            modBus.post(setup);
            setup.runQueuedWork();
        }
    }

    /** The side given to load(); null before, so no client code runs. */
    public static Dist side() {
        return side;
    }

    public static IEventBus modBus() {
        return modBus;
    }

    /** The @Mod.EventBusSubscriber classes, nested ones included, in the directory or jar modClass came from. */
    private static List<Class<?>> subscribers(Class<?> modClass) {
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        if (mentionsSubscriber(Files.readAllBytes(file))) {
                            names.add(root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), "."));
                        }
                    }
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        if (entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                if (mentionsSubscriber(in.readAllBytes())) {
                                    names.add(entry.getName().replace('/', '.'));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot scan the classes of " + modClass.getName(), e);
        }
        Collections.sort(names);
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, modClass.getClassLoader());
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    classes.add(type);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }

    private static boolean mentionsSubscriber(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1).contains(SUBSCRIBER);
    }
}

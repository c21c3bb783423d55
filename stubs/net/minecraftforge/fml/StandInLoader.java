// Stand-in for the Forge mod loader (FML): loads one @Mod class and drives Forge 47's loading sequence in this process.
package net.minecraftforge.fml;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.stream.Stream;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import tc4revival.content.TCItems;

public final class StandInLoader {
    /** Registries fire in this order; any other registry follows in creation order. */
    private static final List<String> REGISTRY_ORDER = List.of("sound_event", "block", "fluid", "entity_type", "item", "block_entity_type",
        "mob_effect", "potion", "particle_type", "menu", "recipe_type", "recipe_serializer", "loot_condition_type", "creative_mode_tab");
    private static final Map<Class<?>, Event> POSTED = new HashMap<>();

    /** Loads on the client side, with the other mods named by the system property standin.mods (comma separated, id or id@version). */
    public static void load(Class<?> modClass) {
        String mods = System.getProperty("standin.mods", "");
        load(Dist.CLIENT, Arrays.stream(mods.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList(), modClass);
    }

    /** otherLoadedMods: ids, each optionally with @version (default 1.0.0; create defaults to 6.0.0). */
    public static void load(Dist dist, Collection<String> otherLoadedMods, Class<?> modClass) {
        Bootstrap.m_135870_();
        FMLEnvironment.dist = dist;
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().clear();
        // minecraft and forge report version 1.0.0 here, not the versions of the running game and
        // Forge.
        for (String id : List.of("minecraft", "forge", modId)) ModList.get().load(id, "1.0.0");
        // Other mods are only entered in ModList with a version; unlike FML, none of their code is
        // loaded or constructed.
        for (String mod : otherLoadedMods) {
            String[] parts = mod.split("@", 2);
            ModList.get().load(parts[0], parts.length > 1 ? parts[1] : parts[0].equals("create") ? "6.0.0" : "1.0.0");
        }
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        POSTED.clear();
        TCItems.register(modBus); // the host mod loads first, its content on the same mod bus
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Class<?> type : classesOf(modClass)) {
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        List<ForgeRegistry<?>> registries = new ArrayList<>(ForgeRegistry.ALL.values());
        registries.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        registries.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        ForgeHooks.modifyAttributes();
        if (dist == Dist.CLIENT) {
            post(modBus, new EntityRenderersEvent.RegisterRenderers());
            post(modBus, new RegisterKeyMappingsEvent());
            post(modBus, new RegisterColorHandlersEvent.Item());
        }
        // Each setup event reaches every listener, then its queued work runs at once on this
        // thread, whereas FML dispatches setup events in parallel and runs enqueued work later on
        // the main thread.
        post(modBus, new FMLCommonSetupEvent()).runEnqueuedWork();
        if (dist == Dist.CLIENT) post(modBus, new FMLClientSetupEvent()).runEnqueuedWork();
    }

    private static int rank(ForgeRegistry<?> registry) {
        int i = REGISTRY_ORDER.indexOf(registry.getRegistryName().toString().replace("minecraft:", ""));
        return i < 0 ? REGISTRY_ORDER.size() : i;
    }

    private static <E extends Event> E post(IEventBus bus, E event) {
        bus.post(event);
        POSTED.put(event.getClass(), event);
        return event;
    }

    /** Host: the loading event of this type that the last load posted (setup and client registration events), or null. */
    @SuppressWarnings("unchecked")
    public static <E extends Event> E posted(Class<E> type) { return (E) POSTED.get(type); }

    /** Starts a server: it becomes ServerLifecycleHooks' current server, then the about-to-start and started events are posted. */
    public static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        ServerLifecycleHooks.handleServerStarted(server);
        return server;
    }

    /** The classes (nested ones too) in the mod class's package and below, from every classpath directory or jar holding it. */
    private static List<Class<?>> classesOf(Class<?> modClass) {
        // Subscribers outside the mod class's package tree are never found, whereas FML takes them
        // from the whole mod file's scan data.
        String prefix = modClass.getPackageName().replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        ClassLoader loader = modClass.getClassLoader();
        try {
            for (URL root : Collections.list(loader.getResources(prefix))) {
                if (root.getProtocol().equals("jar")) {
                    try (Stream<JarEntry> entries = ((JarURLConnection) root.openConnection()).getJarFile().stream()) {
                        entries.map(JarEntry::getName).filter(n -> n.startsWith(prefix + "/")).forEach(names::add);
                    }
                } else {
                    Path dir = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.forEach(f -> names.add(prefix + "/" + dir.relativize(f).toString().replace('\\', '/')));
                    }
                }
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names)
                if (name.endsWith(".class")) classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for net.neoforged.fml.ModLoader (FML): the stand-in loader; builds the @Mod classes with their mod bus, fills the registries, loads configs. Not the real code.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.TreeMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.ClasspathResources;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.CapabilityHooks;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

public final class ModLoader {
    private static Dist loadedDist;

    private ModLoader() {}

    /** Config files are read from {@code config/}, or the directory in the system property {@code neoforge.configDir}. */
    public static Path configDir() {
        return Path.of(System.getProperty("neoforge.configDir", "config"));
    }

    /**
     * Once per JVM: builds the mods (sorted by id), posts a RegisterEvent per registry, then
     * RegisterCapabilitiesEvent and RegisterDataMapTypesEvent, then loads the configs.
     */
    public static synchronized void load(Dist dist) {
        if (loadedDist != null) {
            if (loadedDist != dist) throw new IllegalStateException("Already loaded as " + loadedDist + ", cannot load as " + dist);
            return;
        }
        loadedDist = dist;
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        NeoForgeRegistries.init();
        TreeMap<String, Class<?>> mods = new TreeMap<>();
        for (String name : ClasspathResources.classesMentioning("Lnet/neoforged/fml/common/Mod;")) {
            try {
                Class<?> c = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && Arrays.asList(mod.dist()).contains(dist)) mods.put(mod.value(), c);
            } catch (ClassNotFoundException | LinkageError ignored) {
                // not loadable here
            }
        }
        mods.forEach(ModLoader::construct);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) postEvent(new RegisterEvent(registry.key(), registry));
        RegisterCapabilitiesEvent caps = new RegisterCapabilitiesEvent();
        CapabilityHooks.registerVanillaProviders(caps);
        postEvent(caps);
        postEvent(new RegisterDataMapTypesEvent());
        for (ModConfig.Type type : ModConfig.Type.values()) {
            if (type != ModConfig.Type.CLIENT || dist.isClient()) ConfigTracker.INSTANCE.loadConfigs(type, configDir());
        }
    }

    /** Posts a mod-bus event to every mod's bus, in mod order. */
    public static <T extends Event & IModBusEvent> T postEvent(T event) {
        for (ModContainer c : ModList.get().getSortedMods()) c.getEventBus().post(event);
        return event;
    }

    /** Uses the constructor NeoForge would: parameters among IEventBus, ModContainer and Dist, in any order. */
    private static void construct(String id, Class<?> modClass) {
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(id, bus);
        ModList.get().add(container);
        Constructor<?> ctor = modClass.getConstructors()[0];
        Object[] args = Arrays.stream(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? bus : t == Dist.class ? FMLEnvironment.dist
                : t == ModContainer.class ? container : null).toArray();
        try {
            ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + id + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + id + " failed to construct", e);
        }
    }
}

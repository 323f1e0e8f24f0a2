// Stand-in for net.minecraft.gametest.framework.GameTestServer (Minecraft + NeoForge's runGameTestServer): boots the stand-in host (mods, registries, configs, server, data, commands) and runs every @GameTestHolder test. Not the real code.
package net.minecraft.gametest.framework;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.ClasspathResources;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.registries.datamaps.DataMapLoader;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameTestServer extends MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger(GameTestServer.class);
    private static GameTestServer instance;
    private final Dist dist;
    private int testsRun;

    private GameTestServer(Dist dist) {
        this.dist = dist;
    }

    /** The booted server (booting it first as the client if the system property {@code neoforge.dist} is "client", else as a dedicated server). */
    public static GameTestServer load() {
        return instance != null ? instance : load("client".equalsIgnoreCase(System.getProperty("neoforge.dist")) ? Dist.CLIENT : Dist.DEDICATED_SERVER);
    }

    /** Boots once per JVM: mods, registries, configs, server and level, data, commands; on CLIENT also the client. */
    public static synchronized GameTestServer load(Dist dist) {
        if (instance != null) {
            if (instance.dist != dist) throw new IllegalStateException("Already booted as " + instance.dist + ", cannot boot as " + dist);
            return instance;
        }
        ModLoader.load(dist);
        GameTestServer server = new GameTestServer(dist);
        server.recipeManager = new RecipeManager(server.registryAccess());
        ServerLifecycleHooks.handleServerStarted(server);
        server.reloadData();
        CommandBuildContext context = CommandBuildContext.simple(server.registryAccess(), FeatureFlags.DEFAULT_FLAGS);
        server.commands = new Commands(Commands.CommandSelection.DEDICATED, context);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands.getDispatcher(), Commands.CommandSelection.DEDICATED, context));
        instance = server;
        if (dist.isClient()) net.minecraft.client.Minecraft.getInstance();
        return server;
    }

    /** (Re)loads server data from the classpath: tags, recipes, data maps, Productive Bees bee data; then posts TagsUpdatedEvent. */
    public void reloadData() {
        Map<String, byte[]> data = ClasspathResources.read("data/");
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) loadTags(registry, data);
        DynamicOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, registryAccess());
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        ClasspathResources.dataJson(data, "recipe").forEach((id, json) -> {
            try {
                JsonObject o = json.getAsJsonObject().deepCopy();
                JsonElement conditions = o.remove("neoforge:conditions");
                if (conditions == null || ICondition.conditionsMatched(ICondition.LIST_CODEC.parse(ops, conditions).getOrThrow(), ICondition.IContext.EMPTY)) {
                    RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(o.get("type").getAsString()));
                    if (serializer == null) throw new IllegalArgumentException("unknown recipe type " + o.get("type"));
                    recipes.add(new RecipeHolder<>(id, serializer.codec().codec().parse(ops, o).getOrThrow()));
                }
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}: {}", id, e.toString());
            }
        });
        recipeManager.replaceRecipes(recipes);
        DataMapLoader.load(data, registryAccess());
        cy.jdkdigital.productivebees.setup.BeeReloadListener.INSTANCE.apply(ClasspathResources.dataJson(data, "productivebees"));
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(registryAccess(), false, false));
    }

    /** Binds data/<ns>/tags/<registry>/<path>.json; a tag missing a required entry is dropped (logged), as vanilla does. */
    private static <T> void loadTags(Registry<T> registry, Map<String, byte[]> data) {
        ResourceLocation reg = registry.key().location();
        Map<ResourceLocation, JsonElement> files = ClasspathResources.dataJson(data,
                "tags/" + (reg.getNamespace().equals("minecraft") ? reg.getPath() : reg.getNamespace() + "/" + reg.getPath()));
        Map<ResourceLocation, List<Holder<T>>> resolved = new HashMap<>();
        Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
        for (ResourceLocation id : files.keySet()) {
            List<Holder<T>> members = resolveTag(registry, id, files, resolved);
            if (members != null) tags.put(TagKey.create(registry.key(), id), members);
        }
        registry.bindTags(tags);
    }

    private static <T> List<Holder<T>> resolveTag(Registry<T> registry, ResourceLocation id, Map<ResourceLocation, JsonElement> files,
            Map<ResourceLocation, List<Holder<T>>> resolved) {
        if (resolved.containsKey(id) || !files.containsKey(id)) return resolved.get(id);
        resolved.put(id, null);
        Set<Holder<T>> out = new LinkedHashSet<>();
        List<String> missing = new ArrayList<>();
        for (JsonElement e : files.get(id).getAsJsonObject().getAsJsonArray("values")) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
            String ref = o != null ? o.get("id").getAsString() : e.getAsString();
            List<Holder<T>> found = ref.startsWith("#") ? resolveTag(registry, ResourceLocation.parse(ref.substring(1)), files, resolved)
                    : registry.getHolder(ResourceKey.create(registry.key(), ResourceLocation.parse(ref))).<List<Holder<T>>>map(List::of).orElse(null);
            if (found != null) out.addAll(found);
            else if (o == null || !o.has("required") || o.get("required").getAsBoolean()) missing.add(ref);
        }
        if (!missing.isEmpty()) LOGGER.error("Couldn't load tag {} as it is missing following references: {}", id, missing);
        List<Holder<T>> result = missing.isEmpty() ? List.copyOf(out) : null;
        resolved.put(id, result);
        return result;
    }

    /** One GameTest's outcome; {@code error} is null when it passed. */
    public record Result(String name, String error) {
        public boolean passed() { return error == null; }

        @Override
        public String toString() { return passed() ? "PASS " + name : "FAIL " + name + ": " + error; }
    }

    /** Public static @GameTest methods of the @GameTestHolder classes (only the holders named by simple name, if any). */
    public static List<Method> findGameTests(String... holders) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : ClasspathResources.classesMentioning("Lnet/neoforged/neoforge/gametest/GameTestHolder;")) {
            try {
                Class<?> c = Class.forName(name, false, GameTestServer.class.getClassLoader());
                if (c.isAnnotationPresent(GameTestHolder.class) && (holders.length == 0 || Arrays.asList(holders).contains(c.getSimpleName()))) classes.add(c);
            } catch (ClassNotFoundException | LinkageError ignored) {
                // not loadable here
            }
        }
        classes.sort(Comparator.comparing(Class::getSimpleName));
        List<Method> tests = new ArrayList<>();
        for (Class<?> c : classes) {
            Arrays.stream(c.getDeclaredMethods()).filter(m -> m.isAnnotationPresent(GameTest.class) && Modifier.isStatic(m.getModifiers())
                    && Modifier.isPublic(m.getModifiers())).sorted(Comparator.comparing(Method::getName)).forEach(tests::add);
        }
        return tests;
    }

    /** Runs the GameTests one after another, each in its own empty area. */
    public List<Result> runGameTests(String... holders) {
        List<Result> results = new ArrayList<>();
        // Tests run strictly one after another here, each finishing before the next starts,
        // whereas Minecraft's runner starts the tests of a batch together.
        for (Method m : findGameTests(holders)) results.add(runGameTest(m));
        return results;
    }

    /** Runs one test in a fresh 16x16x16 area (32 blocks from the last), ticking until it passes, fails or times out; then clears the area. */
    public Result runGameTest(Method method) {
        String name = method.getDeclaringClass().getSimpleName() + "." + method.getName();
        ServerLevel level = overworld();
        BlockPos origin = new BlockPos(testsRun++ * 32, 0, 0);
        // Only timeoutTicks is read from the annotation: the template is never placed, so every
        // test starts in an empty area, whereas Minecraft builds each test's area from its
        // structure template.
        GameTestInfo info = new GameTestInfo(level, origin, method.getAnnotation(GameTest.class).timeoutTicks());
        try {
            method.invoke(null, new GameTestHelper(info));
        } catch (InvocationTargetException e) {
            info.fail(e.getCause());
        } catch (ReflectiveOperationException e) {
            info.fail(e);
        }
        while (!info.isDone()) {
            tickServer(() -> true);
            info.tick();
        }
        for (BlockPos pos : BlockPos.betweenClosed(origin, origin.offset(15, 15, 15))) {
            if (!level.getBlockState(pos).isAir()) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
        }
        for (Entity e : level.getEntitiesOfClass(Entity.class, new AABB(origin).inflate(24))) {
            if (e instanceof ServerPlayer p) getPlayerList().remove(p);
            else e.discard();
        }
        Throwable error = info.getError();
        return new Result(name, error == null ? null : error.getMessage() != null ? error.getMessage() : error.toString());
    }

    /** Boots the dedicated server, runs the GameTests (only the holder classes named in args, if any), prints the results, exits non-zero on a failure. */
    public static void main(String[] args) {
        List<Result> results = load(Dist.DEDICATED_SERVER).runGameTests(args);
        results.forEach(System.out::println);
        long failed = results.stream().filter(r -> !r.passed()).count();
        System.out.println((results.size() - failed) + " passed, " + failed + " failed");
        System.exit(failed > 0 ? 1 : 0);
    }
}

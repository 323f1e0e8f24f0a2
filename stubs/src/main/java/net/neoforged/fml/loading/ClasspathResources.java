// Stand-in for FML's mod file scanning (FML): lists resources and annotated classes on the class path (directories and jars). Not the real code.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Finds resources and classes by walking the class path roots, worked out once and cached, instead
 * of reading mod files and their scan data as FML does.
 */
public final class ClasspathResources {
    private static List<Path> roots;

    private ClasspathResources() {}

    /** Class path entries (and those of a URLClassLoader, as exec:java uses), following jar manifests' Class-Path (surefire's booter jar), without Maven-repository jars. */
    private static synchronized List<Path> roots() {
        if (roots == null) {
            Set<Path> found = new LinkedHashSet<>();
            for (String e : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
                if (!e.isEmpty()) addRoot(Path.of(e).toAbsolutePath().normalize(), found);
            }
            if (ClasspathResources.class.getClassLoader() instanceof java.net.URLClassLoader loader) {
                for (java.net.URL url : loader.getURLs()) {
                    try {
                        addRoot(Path.of(url.toURI()), found);
                    } catch (Exception ignored) {
                        // not a file
                    }
                }
            }
            // Jars under a local Maven repository are dropped, so their resources and classes are
            // never scanned.
            found.removeIf(p -> p.toString().replace('\\', '/').contains("/.m2/repository/"));
            roots = List.copyOf(found);
        }
        return roots;
    }

    private static void addRoot(Path p, Set<Path> found) {
        if (!Files.exists(p) || !found.add(p) || Files.isDirectory(p)) return;
        try (JarFile jar = new JarFile(p.toFile())) {
            String cp = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (cp != null) for (String e : cp.trim().split("\\s+")) addRoot(Path.of(p.getParent().toUri().resolve(e)).normalize(), found);
        } catch (IOException | RuntimeException ignored) {
            // not a jar, or not a file entry
        }
    }

    /** Contents of every class path file whose path matches, sorted by path; the first root providing a path wins. */
    public static Map<String, byte[]> read(Predicate<String> wanted) {
        Map<String, byte[]> out = new TreeMap<>();
        try {
            for (Path root : roots()) {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            String rel = root.relativize(f).toString().replace('\\', '/');
                            if (wanted.test(rel) && !out.containsKey(rel)) out.put(rel, Files.readAllBytes(f));
                        }
                    }
                } else {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (JarEntry e : Collections.list(jar.entries())) {
                            if (!e.isDirectory() && wanted.test(e.getName()) && !out.containsKey(e.getName())) {
                                try (InputStream in = jar.getInputStream(e)) {
                                    out.put(e.getName(), in.readAllBytes());
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    public static Map<String, byte[]> read(String prefix) { return read(p -> p.startsWith(prefix)); }

    /** JSON files {@code data/<ns>/<dir>/<path>.json} among {@code files} (from {@code read("data/")}), keyed {@code <ns>:<path>}. */
    public static Map<ResourceLocation, JsonElement> dataJson(Map<String, byte[]> files, String dir) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        files.forEach((path, bytes) -> {
            String[] parts = path.split("/", 3);
            if (parts.length < 3 || !parts[2].startsWith(dir + "/") || !parts[2].endsWith(".json")) return;
            try {
                out.put(ResourceLocation.fromNamespaceAndPath(parts[1], parts[2].substring(dir.length() + 1, parts[2].length() - 5)),
                        JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                throw new IllegalStateException("Couldn't parse data file " + path, e);
            }
        });
        return out;
    }

    /** Names of the classes whose bytes mention {@code descriptor} (e.g. {@code Lnet/neoforged/fml/common/Mod;}). */
    public static List<String> classesMentioning(String descriptor) {
        List<String> out = new ArrayList<>();
        String needle = descriptor;
        read(p -> p.endsWith(".class") && !p.endsWith("module-info.class")).forEach((path, bytes) -> {
            // Looks for the descriptor anywhere in the raw class bytes, read as ISO-8859-1 so each
            // byte becomes one char, instead of parsing annotations; a class that only refers to
            // the type is listed too.
            if (new String(bytes, StandardCharsets.ISO_8859_1).contains(needle)) out.add(path.substring(0, path.length() - 6).replace('/', '.'));
        });
        return out;
    }
}

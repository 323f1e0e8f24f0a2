// Stand-in for net.minecraft.locale.Language (Minecraft): translations from every assets/*/lang/en_us.json on the classpath. Not the real code.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

public class Language {
    private static Language instance;
    private final Map<String, String> map;
    private Language(Map<String, String> map) { this.map = map; }
    public String getOrDefault(String key, String defaultValue) { return map.getOrDefault(key, defaultValue); }

    /** Loaded on first use from the assets folders and jars of the class path. */
    public static synchronized Language getInstance() {
        if (instance != null) return instance;
        Map<String, String> map = new HashMap<>();
        // Any read failure throws here; Minecraft logs it and keeps what loaded.
        try {
            // Every namespace's en_us.json on the class path is merged here, later files
            // overwriting earlier keys, while Minecraft's default instance reads only its own
            // en_us.json.
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (url.getProtocol().equals("jar")) {
                    var jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (ZipEntry e : Collections.list(jar.entries())) {
                        if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(new InputStreamReader(jar.getInputStream(e), StandardCharsets.UTF_8), map);
                    }
                } else if (url.getProtocol().equals("file")) {
                    try (Stream<Path> s = Files.list(Paths.get(url.toURI()))) {
                        for (Path p : s.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) read(Files.newBufferedReader(p), map);
                    }
                }
            }
        } catch (Exception e) { throw new IllegalStateException("Couldn't read language files", e); }
        return instance = new Language(map);
    }

    private static void read(Reader reader, Map<String, String> map) throws java.io.IOException {
        try (reader) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) map.put(e.getKey(), e.getValue().getAsString());
        }
    }
}

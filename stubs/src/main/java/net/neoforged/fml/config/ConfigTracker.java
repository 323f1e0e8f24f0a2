// Stand-in for net.neoforged.fml.config.ConfigTracker (FML): the registered configs by type; loads them from <dir>/<modid>-<type>.toml through night-config, else defaults. Not the real code.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final List<ModConfig> configs = new ArrayList<>();

    public synchronized void trackConfig(ModConfig config) { configs.add(config); }

    public synchronized List<ModConfig> configs(ModConfig.Type type) {
        return configs.stream().filter(c -> c.getType() == type).toList();
    }

    /** Loads every config of {@code type} from {@code configBasePath}; a missing or broken file gives the defaults. */
    public void loadConfigs(ModConfig.Type type, Path configBasePath) {
        for (ModConfig config : configs(type)) {
            Path file = configBasePath.resolve(config.getFileName());
            UnmodifiableConfig parsed = null;
            if (Files.isRegularFile(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    parsed = new TomlParser().parse(reader);
                } catch (Exception e) {
                    LoggerFactory.getLogger(ConfigTracker.class).error("Failed to read config {}, using defaults", file, e);
                }
            }
            config.getSpec().acceptConfig(parsed);
        }
    }
}

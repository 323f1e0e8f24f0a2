// Stand-in for net.neoforged.fml.config.ModConfig (FML): one registered config of a mod (type, spec, file name). Not the real code.
package net.neoforged.fml.config;

import java.util.Locale;

import net.neoforged.fml.ModContainer;

public class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final String modId;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.modId = container.getModId();
        this.fileName = modId + "-" + type.extension() + ".toml";
    }

    public Type getType() { return type; }

    public IConfigSpec getSpec() { return spec; }

    public String getModId() { return modId; }

    public String getFileName() { return fileName; }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }
}

// Stand-in for net.neoforged.fml.config.IConfigSpec (FML): a config specification the loader fills from a TOML file. Not the real code.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    /** Loads values from the parsed file, or the defaults when {@code config} is null. */
    void acceptConfig(UnmodifiableConfig config);
}

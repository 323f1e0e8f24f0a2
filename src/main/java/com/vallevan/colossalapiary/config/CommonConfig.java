package com.vallevan.colossalapiary.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common settings. Values are read through {@link #get}, which falls back to the
 * declared default while the spec is not loaded yet.
 */
public final class CommonConfig {
    public static final CommonConfig INSTANCE = new CommonConfig();

    public final ModConfigSpec spec;

    public final ModConfigSpec.BooleanValue incineratorEnabled;

    private CommonConfig() {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // The key lives under the "incinerator" section, so its path is
        // incinerator.incineratorEnabled.
        b.push("incinerator");
        incineratorEnabled = b
                .comment("true = the Byproduct Incinerator can be crafted and works.",
                        "false = its recipe is removed (also from JEI / EMI), an existing Incinerator does nothing, and its slot and switch",
                        "disappear from the Controller screen. An Incinerator already in a Controller stays there, so nothing is lost if you",
                        "turn this back on.")
                .define("incineratorEnabled", true);
        b.pop();

        spec = b.build();
    }

    /** Reads a common value, safely even before the config has loaded. */
    public static <T> T get(ModConfigSpec.ConfigValue<T> value) {
        return INSTANCE.spec.isLoaded() ? value.get() : value.getDefault();
    }

    /**
     * Whether the Byproduct Incinerator is allowed to work. Falls back to the default (on) before
     * the config loads.
     */
    public static boolean incineratorAllowed() {
        return get(INSTANCE.incineratorEnabled);
    }
}

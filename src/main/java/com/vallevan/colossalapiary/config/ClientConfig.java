/*
 * Builds the client-only spec with the cosmetic bee switch and its per-apiary cap (0 to 32,
 * default 32) in one shared instance created when the class loads.
 */
package com.vallevan.colossalapiary.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side settings only (cosmetic stuff).
 */
public final class ClientConfig {
    public static final ClientConfig INSTANCE = new ClientConfig();

    public final ModConfigSpec spec;
    public final ModConfigSpec.BooleanValue cosmeticBees;
    public final ModConfigSpec.IntValue maxCosmeticBees;

    private ClientConfig() {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        cosmeticBees = b.comment("Draw a few bees flying around inside a working apiary (purely for looks; there are no bee entities)")
                .define("cosmeticBees", true);
        maxCosmeticBees = b.comment("Most cosmetic bees per apiary (never more than the bees really inside it)")
                .defineInRange("maxCosmeticBees", 32, 0, 32);
        spec = b.build();
    }

    /**
     * Checking isLoaded first lets callers read a value at any time, getting the declared default
     * until the spec has loaded.
     */
    public static <T> T get(ModConfigSpec.ConfigValue<T> value) {
        return INSTANCE.spec.isLoaded() ? value.get() : value.getDefault();
    }
}

/*
 * Builds the server spec for apiary tuning in sections: a max bee count per ApiaryTier, base bee
 * slots and cycle length, output storage and honey tank sizes, port push rates, and per-level
 * upgrade numbers. Single values are public fields, while the per-tier counts sit in a private map
 * read through maxBees. Reads go through get, which returns the declared default until the spec is
 * loaded.
 */
package com.vallevan.colossalapiary.config;

import com.vallevan.colossalapiary.shell.ApiaryTier;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Tuning knobs for the apiaries. The default bee cap per shell size lives on the tier itself.
 */
public final class ServerConfig {
    public static final ServerConfig INSTANCE = new ServerConfig();

    public final ModConfigSpec spec;

    /**
     * EnumMap filled in the constructor with an entry for every tier, so maxBees finds a key for
     * any tier.
     */
    private final Map<ApiaryTier, ModConfigSpec.IntValue> maxBees = new EnumMap<>(ApiaryTier.class);
    public final ModConfigSpec.IntValue baseBeeSlots;
    public final ModConfigSpec.IntValue cycleTicks;
    public final ModConfigSpec.IntValue storageSlots;
    public final ModConfigSpec.IntValue storageSlotLimit;
    public final ModConfigSpec.IntValue honeyTank;
    public final ModConfigSpec.IntValue itemPortPushInterval;
    public final ModConfigSpec.IntValue itemPortPushAmount;
    public final ModConfigSpec.IntValue fluidPortPushAmount;
    public final ModConfigSpec.ConfigValue<List<? extends Double>> yieldMultipliers;
    public final ModConfigSpec.ConfigValue<List<? extends Integer>> speedCycleTicks;
    public final ModConfigSpec.ConfigValue<List<? extends Integer>> capacityBeeSlots;

    private ServerConfig() {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.comment("Per shell size (Tier I = 7x7x7, II = 9x9x9, III = 11x11x11).").push("tiers");
        // Each tier gets its own subsection named by tier.id, so its value sits under tiers, then
        // the tier id, then max_bees, with the tier's defaultMaxBees as default.
        for (ApiaryTier tier : ApiaryTier.values()) {
            b.push(tier.id);
            maxBees.put(tier, b.comment("Most bees this shell can hold (Capacity upgrades unlock bee slots up to this)")
                    .defineInRange("max_bees", tier.defaultMaxBees, 1, 1_000_000));
            b.pop();
        }
        b.pop();

        b.push("bees");
        baseBeeSlots = b.comment("Bee slots with no Capacity upgrade (never more than the shell's max)")
                .defineInRange("base_bee_slots", 32, 1, 1_000_000);
        cycleTicks = b.comment("Ticks per production cycle with no Speed upgrade (4800 = 4 minutes, like a PB simulated hive)")
                .defineInRange("cycle_ticks", 4800, 20, 1_000_000);
        b.pop();

        b.push("storage");
        storageSlots = b.comment("Output storage slots (each holds one item type). Changing this keeps what is stored")
                .defineInRange("slots", 54, 1, 54);
        storageSlotLimit = b.comment("Items per output storage slot").defineInRange("slot_limit", 4096, 64, 1_000_000);
        // The upper bound Integer.MAX_VALUE keeps the tank size within an int mB amount.
        honeyTank = b.comment("Honey tank size in mB").defineInRange("honey_tank_mb", 256_000, 1000, Integer.MAX_VALUE);
        b.pop();

        b.push("ports");
        itemPortPushInterval = b.comment("Item / Fluid Port in Push mode: ticks between pushes").defineInRange("push_interval", 10, 1, 100);
        itemPortPushAmount = b.comment("Item Port in Push mode: most items moved per push").defineInRange("item_push_amount", 1024, 1, 1_000_000);
        fluidPortPushAmount = b.comment("Fluid Port in Push mode: most mB moved per push").defineInRange("fluid_push_mb", 8000, 1, Integer.MAX_VALUE);
        b.pop();

        b.comment("Our upgrades' numbers, by level (a number set in the colossalapiary:apiary_upgrade data map wins over these)")
                .push("upgrades");
        // In each defineList the supplier gives the value for a newly added element and the
        // predicate checks every element: yield accepts any Number of at least 1.0, speed any
        // Integer of at least 20 ticks, and capacity any Integer of at least 1.
        yieldMultipliers = b.comment("Yield I..V: multiplier on ore, gems, scrap... (never on wax, pollen or honey). Raise the last one for an absurd Yield V")
                .defineList("yield_multipliers", List.of(2.0D, 4.0D, 8.0D, 16.0D, 32.0D), () -> 2.0D, o -> o instanceof Number n && n.doubleValue() >= 1.0D);
        speedCycleTicks = b.comment("Speed I..III: ticks per cycle (2400 = 2 min, 1200 = 1 min, 600 = 30 s)")
                .defineList("speed_cycle_ticks", List.of(2400, 1200, 600), () -> 2400, o -> o instanceof Integer i && i >= 20);
        capacityBeeSlots = b.comment("Capacity I..III: bee slots (never more than the shell's max)")
                .defineList("capacity_bee_slots", List.of(128, 512, 2048), () -> 128, o -> o instanceof Integer i && i >= 1);
        b.pop();

        spec = b.build();
    }

    /**
     * Looks up the tier's value in the map and reads it through get, so before the spec loads each
     * tier falls back to its defaultMaxBees.
     */
    public int maxBees(ApiaryTier tier) {
        return get(maxBees.get(tier));
    }

    public static <T> T get(ModConfigSpec.ConfigValue<T> value) {
        return INSTANCE.spec.isLoaded() ? value.get() : value.getDefault();
    }
}

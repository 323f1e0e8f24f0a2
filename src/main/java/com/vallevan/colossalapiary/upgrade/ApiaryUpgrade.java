package com.vallevan.colossalapiary.upgrade;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

/**
 * Data-driven upgrade description.
 *
 * <p>{@code type} is a free-form string naming the upgrade family; well-known values are documented
 * as constants ({@link #YIELD}, {@link #PRECISION}, {@link #SPEED}, {@link #CAPACITY},
 * {@link #INCINERATOR}). {@code level} is the 1-based tier within that family.</p>
 *
 * <p>The optional override fields let an upgrade be expressed entirely in data. When an override is
 * missing, the configured defaults for the matching {@code type} + {@code level} are used.</p>
 */
public record ApiaryUpgrade(
        String type,
        int level,
        Optional<Double> yield,
        boolean precision,
        Optional<Integer> cycleTicks,
        Optional<Integer> beeSlots
) {
    public static final String YIELD = "yield";
    public static final String PRECISION = "precision";
    public static final String SPEED = "speed";
    public static final String CAPACITY = "capacity";
    public static final String INCINERATOR = "incinerator";

    /**
     * The group order must match the record components, because apply uses the canonical
     * constructor. The ranges hold overrides to a yield of at least 1.0, so an override never
     * lowers output, and to cycle_ticks of at least 20, the same floor UpgradeEffects applies. A
     * level of 0 passes the codec and maps to the first ladder entry.
     */
    public static final Codec<ApiaryUpgrade> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("type").forGetter(ApiaryUpgrade::type),
            Codec.intRange(0, 255).optionalFieldOf("level", 1).forGetter(ApiaryUpgrade::level),
            Codec.doubleRange(1.0D, 1_000_000.0D).optionalFieldOf("yield_multiplier").forGetter(ApiaryUpgrade::yieldOptional),
            Codec.BOOL.optionalFieldOf("precision", false).forGetter(ApiaryUpgrade::precision),
            Codec.intRange(20, 1_000_000).optionalFieldOf("cycle_ticks").forGetter(ApiaryUpgrade::cycleTicks),
            Codec.intRange(1, 1_000_000).optionalFieldOf("bee_slots").forGetter(ApiaryUpgrade::beeSlots)
    ).apply(i, ApiaryUpgrade::new));

    public boolean isIncinerator() {
        return INCINERATOR.equals(this.type);
    }

    public boolean isPrecision() {
        // The flag lets an upgrade of any type grant precision, not only the precision family.
        return this.precision || PRECISION.equals(this.type);
    }

    /** Effective yield multiplier from override or configured defaults for this upgrade's type/level. */
    public double yieldMultiplier() {
        // An override wins for any type. A non-yield type without one gives 1.0, which leaves a
        // multiplicative stack unchanged.
        return this.yield.orElseGet(
                () -> YIELD.equals(this.type) ? UpgradeNumbers.yieldMultiplierAt(this.level) : 1.0D);
    }

    /** Effective cycle ticks from override or configured defaults; 0 means no effect. */
    public int cycleTicksOrZero() {
        // Non-speed types give 0, which UpgradeEffects skips so they cannot shorten the cycle.
        return this.cycleTicks.orElseGet(
                () -> SPEED.equals(this.type) ? UpgradeNumbers.speedTicks(this.level) : 0);
    }

    /** Effective bee-slot capacity from override or configured defaults; 0 means no effect. */
    public int beeSlotsOrZero() {
        // Non-capacity types give 0, which never beats the config baseline under max.
        return this.beeSlots.orElseGet(
                () -> CAPACITY.equals(this.type) ? UpgradeNumbers.capacity(this.level) : 0);
    }

    /**
     * Getter for the codec. It returns the raw override, unlike yieldMultiplier(), which resolves
     * defaults.
     */
    public Optional<Double> yieldOptional() {
        return this.yield;
    }
}

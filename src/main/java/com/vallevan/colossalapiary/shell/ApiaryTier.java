package com.vallevan.colossalapiary.shell;

import com.vallevan.colossalapiary.config.ServerConfig;

import org.jetbrains.annotations.Nullable;

/**
 * A shell tier.
 */
public enum ApiaryTier {
    /**
     * Columns: id, number, shell side, edge frame level, default bee cap. Declaration order is the
     * order ShellCheck tries tiers in, smallest first.
     */
    TIER_1("tier_1", 1, 7,  0,   128),
    TIER_2("tier_2", 2, 9,  1,   512),
    TIER_3("tier_3", 3, 11, 2,  2048);

    public final String id;
    public final int number;
    /** Side length of the outer cube. */
    public final int shellSize;
    /** The frame level its edges need: 0 casing, 1 reinforced, 2 colossal. */
    public final int edgeLevel;
    public final int defaultMaxBees;

    /** The fallback for unknown ids. */
    public static final ApiaryTier SMALLEST = TIER_1;

    ApiaryTier(String id, int number, int size, int edgeLevel, int defaultMaxBees) {
        this.id = id;
        this.number = number;
        this.shellSize = size;
        this.edgeLevel = edgeLevel;
        this.defaultMaxBees = defaultMaxBees;
    }

    /** The configured bee cap for this tier. Read fresh, not cached. */
    public int maxBees() {
        return ServerConfig.INSTANCE.maxBees(this);
    }

    public String roman() {
        // Any number other than 1 or 2 renders as "III".
        return number == 1 ? "I" : number == 2 ? "II" : "III";
    }

    @Nullable
    public static ApiaryTier bySize(int size) {
        for (ApiaryTier t : values()) {
            if (t.shellSize == size) {
                return t;
            }
        }
        return null;
    }

    /**
     * A null or unknown id falls back to SMALLEST instead of failing.
     */
    public static ApiaryTier byId(@Nullable String id) {
        for (ApiaryTier t : values()) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return SMALLEST;
    }

    /** The largest shell any tier can form. */
    public static int largestShell() {
        // 11 for the tiers declared here.
        int max = 0;
        for (ApiaryTier t : values()) {
            max = Math.max(max, t.shellSize);
        }
        return max;
    }
}

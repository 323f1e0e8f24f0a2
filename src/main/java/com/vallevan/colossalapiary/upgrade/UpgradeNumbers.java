package com.vallevan.colossalapiary.upgrade;

import com.vallevan.colossalapiary.config.ServerConfig;

import java.util.List;

/**
 * Per-tier effect ladders read from the server config. Indexed by {@code level - 1}; levels
 * outside the list are clamped to the first or last entry, and an empty list yields the fallback.
 */
public final class UpgradeNumbers {
    private UpgradeNumbers() {
    }

    private static Number pick(List<? extends Number> list, int level, Number fallback) {
        if (list.isEmpty()) {
            return fallback;
        }
        // For a list [1.5, 2, 3], level 5 uses index 2 and gives 3, and level 0 uses index 0 and
        // gives 1.5.
        return list.get(Math.max(0, Math.min(list.size() - 1, level - 1)));
    }

    public static double yieldMultiplierAt(int level) {
        // A fallback of 1.0 leaves yield unchanged. The fallback of 0 below means no effect to
        // callers.
        return pick(ServerConfig.get(ServerConfig.INSTANCE.yieldMultipliers), level, 1.0D).doubleValue();
    }

    public static int speedTicks(int level) {
        return pick(ServerConfig.get(ServerConfig.INSTANCE.speedCycleTicks), level, 0).intValue();
    }

    public static int capacity(int level) {
        return pick(ServerConfig.get(ServerConfig.INSTANCE.capacityBeeSlots), level, 0).intValue();
    }
}

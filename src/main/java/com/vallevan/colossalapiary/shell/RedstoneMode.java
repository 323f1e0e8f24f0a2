/*
 * Three redstone gates with saved ids. allows says whether running is permitted at a given power
 * state, next cycles in declaration order back to IGNORE, and an unknown or null id falls back to
 * IGNORE.
 */
package com.vallevan.colossalapiary.shell;

/** How the machine reacts to redstone power. */
public enum RedstoneMode {
    IGNORE("ignore"),
    RUN_WHEN_POWERED("powered"),
    RUN_WHEN_NOT_POWERED("not_powered");

    public final String id;

    RedstoneMode(String id) {
        this.id = id;
    }

    public boolean allows(boolean powered) {
        return switch (this) {
            case IGNORE -> true;
            case RUN_WHEN_POWERED -> powered;
            case RUN_WHEN_NOT_POWERED -> !powered;
        };
    }

    public RedstoneMode next() {
        return values()[(ordinal() + 1) % values().length];
    }

    public static RedstoneMode byId(String id) {
        for (RedstoneMode m : values()) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return IGNORE;
    }
}

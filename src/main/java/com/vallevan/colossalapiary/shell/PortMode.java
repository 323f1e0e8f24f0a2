/*
 * Two port directions with saved ids: next alternates between PULL and PUSH, and an unknown or
 * null id falls back to PULL.
 */
package com.vallevan.colossalapiary.shell;

/** Which way a port moves its contents. */
public enum PortMode {
    PULL("pull"),
    PUSH("push");

    public final String id;

    PortMode(String id) {
        this.id = id;
    }

    public PortMode next() {
        return values()[(ordinal() + 1) % values().length];
    }

    public static PortMode byId(String id) {
        for (PortMode m : values()) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return PULL;
    }
}

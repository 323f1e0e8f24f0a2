// Stand-in for com.mojang.serialization.Lifecycle (DataFixerUpper): stability tag of registries (informational here). Not the real code.
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();
    public static Lifecycle stable() { return STABLE; }
}

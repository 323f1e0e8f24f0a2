// Stand-in for net.neoforged.api.distmarker.Dist (NeoForge): the physical side the game runs as. Not the real code.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }
}

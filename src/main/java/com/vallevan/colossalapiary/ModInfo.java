/*
 * Holds the mod's id, display name and version as constants; MODID namespaces every ModContent
 * registry and id.
 */
package com.vallevan.colossalapiary;

/** Mod identity constants. */
public final class ModInfo {
    public static final String MODID = "colossalapiary";
    public static final String NAME = "Colossal Apiary";
    public static final String VERSION = "1.0.0";

    private ModInfo() {
    }
}

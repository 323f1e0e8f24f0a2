package com.vallevan.colossalapiary.shell;

/**
 * What a shell block is, which decides where it may sit.
 */
public enum PartType {
    /**
     * A part meets an edge when its frame level is at least the tier's edge level. Casing only
     * meets tier 1 edges; colossal frame meets all.
     */
    CASING(false, 0),
    REINFORCED_FRAME(false, 1),
    COLOSSAL_FRAME(false, 2),
    CONTROLLER(true, 0),
    BEE_PORT(true, 0),
    ITEM_PORT(true, 0),
    FLUID_PORT(true, 0),
    REDSTONE_PORT(true, 0);

    /** May only ever be placed on a face, never an edge or a corner. */
    public final boolean faceOnly;
    /** The highest edge level this part satisfies. */
    public final int frameLevel;

    PartType(boolean faceOnly, int frameLevel) {
        this.faceOnly = faceOnly;
        this.frameLevel = frameLevel;
    }

    /**
     * The controller is face-only but is not a port.
     */
    public boolean isPort() {
        return this == BEE_PORT || this == ITEM_PORT || this == FLUID_PORT
                || this == REDSTONE_PORT;
    }
}

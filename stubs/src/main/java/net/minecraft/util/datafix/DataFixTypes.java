// Stand-in for net.minecraft.util.datafix.DataFixTypes (Minecraft): kinds of saved data for the data fixer (no data fixing here). Not the real code.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL, PLAYER, CHUNK, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_MAP_DATA, SAVED_DATA_RAIDS, SAVED_DATA_RANDOM_SEQUENCES, SAVED_DATA_SCOREBOARD, SAVED_DATA_STRUCTURE_FEATURE_INDICES
}

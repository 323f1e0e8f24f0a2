// Stand-in for net.minecraft.world.level.GameType (Minecraft): the player game modes. Not the real code.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
}

// Stand-in for net.minecraft.world.InteractionHand (Minecraft): the two hands. Not the real code.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}

// Stand-in for net.minecraft.world.level.material.PushReaction (Minecraft): how pistons treat a block. Not the real code.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY }

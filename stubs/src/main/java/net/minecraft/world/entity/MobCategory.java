// Stand-in for net.minecraft.world.entity.MobCategory (Minecraft): spawn categories of entity types. Not the real code.
package net.minecraft.world.entity;

public enum MobCategory { CREATURE, MISC }

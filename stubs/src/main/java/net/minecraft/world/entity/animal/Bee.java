// Stand-in for net.minecraft.world.entity.animal.Bee (Minecraft): the vanilla bee entity (no flight, pollination or AI). Not the real code.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Bee extends Animal {
    public Bee(EntityType<? extends Bee> type, Level level) { super(type, level); }
}

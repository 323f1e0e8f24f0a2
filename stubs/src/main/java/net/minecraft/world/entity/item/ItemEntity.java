// Stand-in for net.minecraft.world.entity.item.ItemEntity (Minecraft): a dropped stack lying in the level; despawns after 6000 ticks (no motion, no pickup). Not the real code.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }

    @Override
    public void tick() {
        if (item.isEmpty() || ++age >= 6000) discard();
    }
}
